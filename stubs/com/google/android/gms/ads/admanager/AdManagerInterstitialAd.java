// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd: every load completes, on the
// main looper, with a content-free interstitial. No network.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdLoaded(new AdManagerInterstitialAd() {}));
    }
}
