/*
 * A single no-argument, no-result hook that gate code calls to resume the flow it held back.
 */
package ads;

/**
 * The continuation handed to OptionActivity's ad gates: runs once the ad is over, or at once when
 * no ad is due.
 */
public interface AdCallback {
    void execute();
}
