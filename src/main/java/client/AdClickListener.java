/*
 * A single callback with no arguments, raised when the ad is clicked.
 */
package client;

/** Told when the ad is clicked. */
public interface AdClickListener {
    void onAdClicked();
}
