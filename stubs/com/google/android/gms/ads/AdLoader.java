// Stand-in for the Google Mobile Ads SDK's AdLoader: every native load completes, on the main
// looper, with a content-free NativeAd. Options and the ad listener have nothing to act on: there
// is no video and no load fails. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(
                () -> nativeListener.onNativeAdLoaded(new NativeAd() {}));
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;

        /**
         * The context and ad unit ID are dropped here; the SDK's builder uses them to request ads
         * for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener);
        }
    }
}
