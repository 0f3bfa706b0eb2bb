/*
 * Callback for an ad that failed to show, carrying the error.
 */
package ads.core;

import client.AdErrorParcel;

/** Told when the ad fails to show. */
public interface AdFailureListener {
    void onAdFailedToShow(AdErrorParcel error);
}
