/*
 * Callback run on an ad impression.
 */
package ads.core;

public interface ImpressionCallback {
    void onImpression();
}
