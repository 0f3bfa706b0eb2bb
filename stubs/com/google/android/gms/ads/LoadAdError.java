// Stand-in for the Google Mobile Ads SDK's LoadAdError: the error of a failed load. The stand-in
// loads never fail, so it only gives the callbacks their type.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
