// Stand-in for the Google Mobile Ads SDK's AdView: a plain FrameLayout. Its loads complete with a
// content-free banner, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Empty body: nothing is fetched or shown, unlike the SDK's banner load.
     */
    public void loadAd(AdRequest request) {
    }
}
