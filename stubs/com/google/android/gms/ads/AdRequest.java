// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, since no network is used.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
