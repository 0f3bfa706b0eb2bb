/*
 * Callback run when the ad is unloaded.
 */
package ads.core;

/** Told when the ad is unloaded. */
public interface AdVideoListener {
    void onAdUnloaded();
}
