/*
 * Accessors for the ad config, the response and the adapter's outcome.
 */
package ads.core;

/** The mediated ad behind this one: its config, its response and how its adapter did. */
public interface MediationData {
    AdConfig adConfig();

    AdResponse adResponse();

    Outcome outcome();

    interface Outcome {
        String getAdapterName();

        long getLatency();
    }
}
