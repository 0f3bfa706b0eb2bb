/*
 * Callback run once the ad has finished loading.
 */
package ads.core;

/** Told when the ad is loaded. */
public interface AdLoadListener {
    void onAdLoaded();
}
