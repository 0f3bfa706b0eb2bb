/*
 * Callback run when the ad records an impression.
 */
package ads.core;

/** Told when the ad is counted as an impression. */
public interface AdImpressionListener {
    void onAdImpression();
}
