// Stand-in for Google's User Messaging Platform (UMP) ConsentForm: only its dismissed listener, as
// the stand-in never shows a form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
