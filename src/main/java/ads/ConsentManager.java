/*
 * Wraps the User Messaging Platform's consent information in one process-wide instance.
 * gatherConsent first refreshes the consent status. If that refresh succeeds, it lets the platform
 * load and show a form when one is required. Either way, the listener is reached exactly once,
 * with a FormError or null. canRequestAds and isPrivacyOptionsRequired only read the stored
 * status, so they reflect the latest update that has finished.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's ad consent through the User Messaging Platform: updates the consent info,
 * then shows the consent form if one is required. One instance per process.
 */
public final class ConsentManager {
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        /** error is null when consent was gathered without a problem. */
        void consentGatheringComplete(FormError error);
    }

    private ConsentManager(Context context) {
        // The consent information is obtained once here and reused for every later call.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager getInstance(Context context) {
        // Only the first caller's context is used to build the instance; contexts passed on later
        // calls are ignored.
        if (instance == null) instance = new ConsentManager(context);
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // The parameters carry default settings only: no debug geography and no age tag.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // If the update succeeds, the form step runs and reports its own error, or null. If the
        // update fails, the second lambda passes that error straight to the listener, and no form
        // is shown.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }

    public boolean canRequestAds() {
        // This reads the stored status, so it can already be true from an earlier session before
        // gatherConsent finishes.
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        // Only REQUIRED gives true; NOT_REQUIRED and UNKNOWN both give false.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
