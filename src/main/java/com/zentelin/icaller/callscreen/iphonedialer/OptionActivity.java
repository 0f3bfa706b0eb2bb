/*
 * Runs the dialer's main screen: it picks a starting tab from saved settings or from a tel: dial
 * intent, loads contacts on a worker thread, and swaps one fragment per tab into a single frame.
 * Ad code around it keeps its state in static fields. Consent managers gate interstitial and
 * native loads, loaded ads are cached per slot, and counters in AdConfig decide when switching
 * tabs first shows an interstitial and then runs the callback that shows the tab. onCreate shows
 * an app-open manager, which each ad path hides once it finishes or fails, and then
 * showAppOpenAdOnce may run. onCreate must set appContext and currentActivity before any static
 * loader runs.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.FormError;
import com.zentelin.icaller.callscreen.iphonedialer.AdsClass.MyApplication;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.ViewTabMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import common.BaseActivity;

import ads.AdCallback;
import ads.AdConfig;
import ads.AppOpenManager;
import ads.ConsentManager;

import app.contact.ContactDetailsFragment;
import app.contact.ContactsFragment;
import app.contact.FavoritesFragment;
import app.contact.ContactPickerFragment;
import app.contact.SettingsFragment;
import fragments.RecentsFragment;

import app.listener.ContactListener;
import app.listener.ContactSelectListener;

import model.Contact;
import model.RecentItem;

import app.quaronia.AppSettings;
import app.quaronia.CallerNameLookup;
import app.quaronia.ScreenUtils;

import views.FavoritesSearchView;

/**
 * Main screen hosting the dialer tabs (recents, favorites, contacts, keypad, more)
 * together with its interstitial, native and banner ads.
 */
public class OptionActivity extends BaseActivity {

    /**
     * onCreate assigns this and shows it, and the ad paths hide it. Every static loader that calls
     * hide() depends on onCreate having run first, because otherwise this field is still null.
     */
    public static AppOpenManager sAppOpenManager;

    /**
     * Gates the first interstitial slot. Its consent callback starts the first load, and the
     * dialog path reloads the first slot only while this manager reports that ads can be
     * requested.
     */
    public static ConsentManager firstConsentManager;
    /**
     * Gates the second interstitial slot in the same way, which tab switching uses through
     * showSecondInterstitialIfDue.
     */
    public static ConsentManager secondConsentManager;
    /**
     * Assigned only when native or small native ads are enabled, and read by
     * handleNativeConsentResult when the consent form finishes.
     */
    private ConsentManager nativeConsentManager;

    /**
     * The ready-to-show ad for the first slot, or null when none is cached. onAdLoaded sets it,
     * and a dismissal or a failure to show clears it.
     */
    public static AdManagerInterstitialAd firstInterstitialAd;
    public static AdManagerInterstitialAd secondInterstitialAd;
    /**
     * True while a load request for that slot is in flight. Both load callbacks reset it, so a
     * failed load does not block later retries.
     */
    public static boolean firstInterstitialLoading;
    public static boolean secondInterstitialLoading;
    /**
     * getAndSet(true) lets MobileAds.initialize and the first load start only once per activity
     * instance, even though onCreate and the consent callback can both reach
     * initAdsAndLoadFirstInterstitial.
     */
    private final AtomicBoolean firstAdRequested = new AtomicBoolean(false);
    private final AtomicBoolean secondAdRequested = new AtomicBoolean(false);

    /**
     * The loading dialog shown before an interstitial. It is kept in a static field so the timer's
     * onFinish can dismiss the dialog it opened.
     */
    public static Dialog progressDialog;
    /**
     * Seconds the loading dialog stays up before the ad is shown. It is multiplied by 1000 for
     * CountDownTimer, so the default of 1 waits 1000 ms.
     */
    public static int interstitialDelaySeconds = 1;

    /**
     * Holds the activity itself, assigned in onCreate. The static loaders and banner views use it
     * as their context because they cannot reach an instance.
     */
    public static Context appContext;

    /**
     * Native slots one and two both load from nativeAdUnitId. Slot three below loads from
     * smallNativeAdUnitId and is the one showBannerInto consumes.
     */
    public static NativeAd firstNativeAd;
    public static NativeAd secondNativeAd;
    public static NativeAd thirdNativeAd;

    /**
     * Keeps loadNativeAdsAfterConsent from initializing and requesting native ads more than once
     * per activity instance.
     */
    private final AtomicBoolean nativeAdsRequested = new AtomicBoolean(false);

    /**
     * The banner most recently created. loadBannerAd sizes and loads whichever AdView this field
     * points at when it is called.
     */
    public static AdView bannerAdView;

    /**
     * Used by showAppOpenAdOnce to reach the application object and to skip showing while the
     * activity is destroyed.
     */
    public static Activity currentActivity;

    /**
     * 0 favorites, 1 recents, 2 contacts, 3 keypad; any other value shows the more tab.
     */
    private int selectedTab = 0;
    /**
     * The tab opened first. readDialIntent starts it from AppSettings and changes it to 3 when a
     * tel: intent arrives.
     */
    private int defaultTab;
    /**
     * The number taken from a dial or view intent's tel: data. It stays null when the screen was
     * not opened by such an intent.
     */
    private String dialedNumber;

    /**
     * The shared contact list. It is created empty before the worker thread starts and filled on
     * the main thread. getContacts hands out this same list, so fragments see later additions and
     * removals.
     */
    private ArrayList<Contact> contacts;

    private RelativeLayout mainLayout;
    private LinearLayout mainFragmentLayout;

    /**
     * Created lazily the first time their tab is shown, then reused on later switches so each tab
     * keeps its own state.
     */
    private ContactsFragment contactsFragment;
    private ContactPickerFragment keypadFragment;
    private RecentsFragment recentsFragment;
    private FavoritesFragment favoritesFragment;
    private SettingsFragment moreFragment;

    /**
     * Created and added to mainLayout the first time the favorites popup opens, then reused.
     * onBackPressed closes it while it is visible.
     */
    private FavoritesSearchView favoritesSearchView;

    private ViewTabMode tabMode;

    /**
     * Hosts the top-level banner, or is hidden when banners or ads are turned off.
     */
    FrameLayout adPlaceholder;

    /**
     * Starts SDK initialization and then the first interstitial load. The guard makes repeated
     * calls do nothing.
     */
    private void initAdsAndLoadFirstInterstitial() {
        if (firstAdRequested.getAndSet(true)) return;

        // The load starts only inside the completion listener, so no request goes out before the
        // SDK has finished initializing.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        loadFirstInterstitial();
                    }
                });
    }

    /**
     * Same as the first-slot starter, but for the second interstitial, with its own one-time
     * guard.
     */
    private void initAdsAndLoadSecondInterstitial() {
        if (secondAdRequested.getAndSet(true)) return;

        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        loadSecondInterstitial();
                    }
                });
    }

    /**
     * Consent callback for the first slot. A form error is only logged, and the decision then
     * rests on canRequestAds. When ads are not allowed, the app-open manager is hidden so the
     * screen does not wait on an ad that will never load.
     */
    private void handleFirstConsentResult(FormError consentError) {
        if (consentError != null) {
            Log.w(
                    "OptionActivity",
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }
        if (firstConsentManager.canRequestAds()) {
            initAdsAndLoadFirstInterstitial();
        } else sAppOpenManager.hide();
        // The options menu is rebuilt when privacy options are required, so any entry that depends
        // on this state is refreshed.
        if (firstConsentManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Consent callback for the second slot, with the same logging, gating and menu refresh as the
     * first.
     */
    private void handleSecondConsentResult(FormError consentError) {
        if (consentError != null) {
            Log.w(
                    "OptionActivity",
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }
        if (secondConsentManager.canRequestAds()) {
            initAdsAndLoadSecondInterstitial();
        } else sAppOpenManager.hide();
        if (secondConsentManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Consent callback for native ads. When ads are allowed it starts the native loads, which
     * later hide the app-open manager themselves; otherwise it hides the manager here.
     */
    private void handleNativeConsentResult(FormError consentError) {
        if (consentError != null) {
            Log.w(
                    "OptionActivity",
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        if (nativeConsentManager.canRequestAds()) loadNativeAdsAfterConsent(); else sAppOpenManager.hide();

        if (nativeConsentManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Loads the first-slot interstitial using appContext. With interstitials or ads disabled it
     * only clears the cached ad. An ad in flight or already cached makes it return at once, so
     * each slot holds at most one ad.
     */
    public static void loadFirstInterstitial() {
        if (AdConfig.adsEnabled && AdConfig.interstitialEnabled) {

            if (firstInterstitialLoading || firstInterstitialAd != null) return;

            // The flag is set before the asynchronous load starts, so a call that arrives while
            // the request is pending returns early instead of sending a duplicate.
            firstInterstitialLoading = true;

            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

            AdManagerInterstitialAd.load(
                    appContext,
                    AdConfig.interstitialAdUnitId,
                    request,
                    new AdManagerInterstitialAdLoadCallback() {
                        // Failure clears both the ad and the loading flag, so the next call to
                        // loadFirstInterstitial makes a fresh attempt.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("OptionActivity", loadAdError.getMessage());
                            firstInterstitialAd = null;
                            firstInterstitialLoading = false;

                            String error =
                                    String.format(
                                            Locale.US,
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(),
                                            loadAdError.getCode(),
                                            loadAdError.getMessage());
                        }

                        // On success the ad is cached for the dialog path and the loading flag is
                        // released.
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd ad) {
                            Log.e("abcvmn", "2");
                            firstInterstitialAd = ad;
                            firstInterstitialLoading = false;
                            Log.i("OptionActivity", "onAdLoaded");

                            // This callback covers an ad shown without a replacement callback. The
                            // dialog methods install their own callback before showing, which also
                            // runs the caller's continuation.
                            ad.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            Log.d("TAG", "The ad failed to show.");
                                            firstInterstitialAd = null;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            Log.d("TAG", "The ad was shown.");
                                        }

                                        // After dismissal the slot is cleared and refilled right
                                        // away, so the next due turn has an ad ready.
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            Log.d("TAG", "The ad was dismissed.");
                                            firstInterstitialAd = null;
                                            loadFirstInterstitial();
                                        }
                                    });
                        }
                    });
        } else {
            // With interstitials off, a previously cached ad is dropped so no dialog path can show
            // it.
            firstInterstitialAd = null;
        }
    }

    /**
     * Loads the second-slot interstitial on the same scheme as the first, using
     * secondInterstitialAdUnitId. When neither native type is enabled, this load is the last ad
     * event the app-open manager waits on, so it is hidden here, on failure, or on success.
     */
    public static void loadSecondInterstitial() {
        if (AdConfig.adsEnabled && AdConfig.interstitialEnabled) {
            // A cached ad (from an earlier main screen) gets no load callback to hide the manager.
            if (secondInterstitialAd != null && !AdConfig.nativeEnabled && !AdConfig.smallNativeEnabled) sAppOpenManager.hide();
            // Returns while a request is pending or an ad is cached, so only one ad per slot
            // exists at a time.
            if (secondInterstitialLoading || secondInterstitialAd != null) return;

            secondInterstitialLoading = true;

            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

            AdManagerInterstitialAd.load(
                    appContext,
                    AdConfig.secondInterstitialAdUnitId,
                    request,
                    new AdManagerInterstitialAdLoadCallback() {
                        // With no native ads configured, a failure here ends the wait: the manager
                        // is hidden and the app-open ad gets its chance.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (!AdConfig.nativeEnabled && !AdConfig.smallNativeEnabled) {
                                sAppOpenManager.hide();
                                Log.e("appopen_status", AdConfig.appOpenShown + "----------------4");
                                OptionActivity.showAppOpenAdOnce();
                            }
                            Log.i("OptionActivity", loadAdError.getMessage());
                            secondInterstitialAd = null;
                            secondInterstitialLoading = false;

                            String error =
                                    String.format(
                                            Locale.US,
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(),
                                            loadAdError.getCode(),
                                            loadAdError.getMessage());
                        }

                        // Success ends the app-open wait in the same way when no native type is
                        // enabled, and then caches the ad.
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd ad) {
                            Log.e("abcvmn", "3");
                            if (!AdConfig.nativeEnabled && !AdConfig.smallNativeEnabled) {
                                sAppOpenManager.hide();
                                Log.e("appopen_status", AdConfig.appOpenShown + "----------------3");
                                OptionActivity.showAppOpenAdOnce();
                            }

                            secondInterstitialAd = ad;
                            secondInterstitialLoading = false;
                            Log.i("OptionActivity", "onAdLoaded");

                            ad.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            Log.d("TAG", "The ad failed to show.");
                                            secondInterstitialAd = null;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            Log.d("TAG", "The ad was shown.");
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            Log.d("TAG", "The ad was dismissed.");
                                            secondInterstitialAd = null;
                                            loadSecondInterstitial();
                                        }
                                    });
                        }
                    });
        } else {
            // With interstitials off, the cached second ad is dropped.
            secondInterstitialAd = null;
        }
    }

    /**
     * AdView needs its size set before loadAd, so the adaptive size is computed and applied first.
     */
    private static void loadBannerAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeBannerAdSize(activity);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Fills an inflated native layout with the ad's assets and puts it in the container. Colors
     * come from AdConfig as hex digits without the leading '#', and Color.parseColor throws
     * IllegalArgumentException if a value is malformed. Each asset view is registered with the
     * NativeAdView, missing assets are hidden, and setNativeAd binds the ad last.
     */
    public static void populateNativeAdView(
            ViewGroup containerOfAd, NativeAd nativeAd, View layout) {

        Button callToActionButton = layout.findViewById(R.id.ad_call_to_action);
        // The call-to-action button and the ad badge share one color pair, so they always match.
        callToActionButton.setBackgroundColor(Color.parseColor("#" + AdConfig.nativeButtonColor));
        callToActionButton.setTextColor(Color.parseColor("#" + AdConfig.nativeButtonTextColor));

        TextView adBadge = layout.findViewById(R.id.adText);
        adBadge.setBackgroundColor(Color.parseColor("#" + AdConfig.nativeButtonColor));
        adBadge.setTextColor(Color.parseColor("#" + AdConfig.nativeButtonTextColor));

        TextView tvAdHeadline = layout.findViewById(R.id.ad_headline);
        tvAdHeadline.setTextColor(Color.parseColor("#" + AdConfig.nativeHeadlineColor));

        TextView tvAdBody = layout.findViewById(R.id.ad_body);
        tvAdBody.setTextColor(Color.parseColor("#" + AdConfig.nativeBodyColor));

        CardView cvAdview = layout.findViewById(R.id.adview_card);
        cvAdview.setCardBackgroundColor(Color.parseColor("#" + AdConfig.nativeCardColor));

        // The NativeAdView is made visible here in case the layout starts with it hidden.
        NativeAdView adView = layout.findViewById(R.id.adview);
        adView.setVisibility(View.VISIBLE);

        // Asset views must be registered with the NativeAdView before setNativeAd, so the SDK
        // knows which views show which asset.
        adView.setHeadlineView(layout.findViewById(R.id.ad_headline));
        adView.setBodyView(layout.findViewById(R.id.ad_body));
        adView.setCallToActionView(layout.findViewById(R.id.ad_call_to_action));
        adView.setIconView(layout.findViewById(R.id.ad_app_icon));
        adView.setPriceView(layout.findViewById(R.id.ad_price));
        adView.setStarRatingView(layout.findViewById(R.id.ad_stars));
        adView.setStoreView(layout.findViewById(R.id.ad_store));
        adView.setAdvertiserView(layout.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Each optional asset follows one pattern: null hides its view, and otherwise the view is
        // made visible and filled. A layout filled again never keeps a hidden state from an
        // earlier ad.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon view is hidden when no icon is available. When one is present it is not made
        // visible here, so it relies on the layout's own visibility.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The star rating is set from a Double, converted to float for the RatingBar, before the
        // bar is shown.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // The advertiser view is hidden in every case, so text set above does not appear.
        adView.getAdvertiserView().setVisibility(View.GONE);
        // The ad is bound after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);

        // Removing the container's children first leaves this ad as its only child.
        containerOfAd.removeAllViews();
        containerOfAd.addView(layout);
    }

    /**
     * Requests a native ad for slot one. There is no in-flight guard, so each call sends a new
     * request. A loaded ad replaces the cached one, and the old one is destroyed. A failure leaves
     * the cached ad as it was.
     */
    public static void loadFirstNativeAd() {
        if (AdConfig.adsEnabled && AdConfig.nativeEnabled) {
            AdLoader.Builder builder = new AdLoader.Builder(appContext, AdConfig.nativeAdUnitId);

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {

                    // The replaced ad is destroyed before the new one is stored, so two ads are
                    // never cached in this slot at once.
                    if (firstNativeAd != null) {
                        firstNativeAd.destroy();
                    }

                    firstNativeAd = ad;
                }
            });

            // Video assets start muted.
            VideoOptions videoOptions =
                    new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

            builder.withNativeAdOptions(adOptions);

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    String error =
                            String.format(
                                    Locale.getDefault(),
                                    "domain: %s, code: %d, message: %s",
                                    loadAdError.getDomain(),
                                    loadAdError.getCode(),
                                    loadAdError.getMessage());
                }
            });

            // The loader is built with the listener and options above, and the request starts
            // right away.
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdManagerAdRequest.Builder().build());

        } else {
            // With native ads disabled, slot one is cleared.
            firstNativeAd = null;
        }
    }

    /**
     * Loads slot two from the same unit as slot one. When the small native is not enabled, this
     * slot's outcome ends the app-open manager wait.
     */
    public static void loadSecondNativeAd() {
        if (AdConfig.adsEnabled && AdConfig.nativeEnabled) {
            AdLoader.Builder builder = new AdLoader.Builder(appContext, AdConfig.nativeAdUnitId);

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    Log.e("abcvmn", "8");
                    // When a small native is enabled, loadThirdNativeAd hides the manager instead,
                    // so this branch only handles the case with no small native.
                    if (!AdConfig.smallNativeEnabled) {
                        sAppOpenManager.hide();
                        Log.e("appopen_status", AdConfig.appOpenShown + "----------------5");
                        OptionActivity.showAppOpenAdOnce();
                    }

                    // As in slot one, the previous ad is destroyed before it is replaced.
                    if (secondNativeAd != null) {
                        secondNativeAd.destroy();
                    }

                    secondNativeAd = ad;
                }
            });

            VideoOptions videoOptions =
                    new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

            builder.withNativeAdOptions(adOptions);

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    String error =
                            String.format(
                                    Locale.getDefault(),
                                    "domain: %s, code: %d, message: %s",
                                    loadAdError.getDomain(),
                                    loadAdError.getCode(),
                                    loadAdError.getMessage());

                    // A failure here hides the manager and tries the app-open ad whether or not
                    // the small native is enabled.
                    sAppOpenManager.hide();
                    Log.e("appopen_status", AdConfig.appOpenShown + "----------------6");
                    OptionActivity.showAppOpenAdOnce();
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdManagerAdRequest.Builder().build());

        } else {
            secondNativeAd = null;
        }
    }

    /**
     * Loads the small native into slot three, but only when small natives are enabled and not
     * shown as banners. A load or a failure hides the app-open manager and tries the app-open ad.
     * The disabled branch does the same at once, since no small native will arrive to do it.
     */
    public static void loadThirdNativeAd() {
        if (AdConfig.adsEnabled && AdConfig.smallNativeEnabled && !AdConfig.smallNativeAsBanner) {
            Log.e("abcvmn", "9");
            AdLoader.Builder builder = new AdLoader.Builder(appContext, AdConfig.smallNativeAdUnitId);

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    Log.e("abcvmn", "10");
                    sAppOpenManager.hide();

                    Log.e("appopen_status", AdConfig.appOpenShown + "----------------7");
                    OptionActivity.showAppOpenAdOnce();

                    // The earlier small native is destroyed before the new one replaces it.
                    if (thirdNativeAd != null) {
                        thirdNativeAd.destroy();
                    }

                    thirdNativeAd = ad;
                }
            });

            VideoOptions videoOptions =
                    new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

            builder.withNativeAdOptions(adOptions);

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    String error =
                            String.format(
                                    Locale.getDefault(),
                                    "domain: %s, code: %d, message: %s",
                                    loadAdError.getDomain(),
                                    loadAdError.getCode(),
                                    loadAdError.getMessage());

                    sAppOpenManager.hide();
                    Log.e("appopen_status", AdConfig.appOpenShown + "----------------8");
                    OptionActivity.showAppOpenAdOnce();
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdManagerAdRequest.Builder().build());

        } else {
            // Clearing slot three makes showBannerInto leave its container hidden on a due turn.
            thirdNativeAd = null;
            sAppOpenManager.hide();
            Log.e("appopen_status", AdConfig.appOpenShown + "----------------9");
            OptionActivity.showAppOpenAdOnce();
            Log.e("abcvmn", "11");
        }
    }


    /**
     * Interval scheme for the first slot. intervalAdCounter is shared with
     * showSecondInterstitialIfDue. With intervalAdGap 2, calls with counter 0 and 1 only increment
     * and run the callback, and the third call finds 2 at least 2, resets it to 0 and shows an ad.
     * That makes every third call an ad turn. The callback runs either at once or from the ad
     * path.
     */
    public static void showFirstInterstitialIfDue(Activity activity, AdCallback callback) {

        // If any of the three flags is off, the counter is left alone and the callback runs
        // straight away.
        if (AdConfig.adsEnabled && AdConfig.interstitialEnabled && AdConfig.intervalAdEnabled) {
            if (AdConfig.intervalAdCounter >= AdConfig.intervalAdGap) {
                AdConfig.intervalAdCounter = 0;

                // intervalUsesAppAd chooses between this class's dialog path and
                // MyApplication.showSecondAd. Either way the callback runs only after the ad flow
                // reports that it has finished.
                if (!AdConfig.intervalUsesAppAd) {
                    showFirstInterstitialDialog(activity, callback);
                } else {
                    MyApplication myApp = (MyApplication) activity.getApplication();
                    myApp.showSecondAd(
                            activity,
                            new MyApplication.OnAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    callback.execute();
                                }
                            });
                }
                // Returns here because the ad path now owns the callback, and falling through
                // would run it twice.
                return;
            } else {
                AdConfig.intervalAdCounter++;
            }
        }
        callback.execute();
    }

    /**
     * Same interval logic and the same shared counter, but it shows the second slot or
     * MyApplication.showThirdAd. Tab switches reach interstitials through this method.
     */
    public static void showSecondInterstitialIfDue(Activity activity, AdCallback callback) {

        if (AdConfig.adsEnabled && AdConfig.interstitialEnabled && AdConfig.intervalAdEnabled) {
            if (AdConfig.intervalAdCounter >= AdConfig.intervalAdGap) {
                AdConfig.intervalAdCounter = 0;

                // secondIntervalUsesAppAd switches the second slot to the application's ad in the
                // same way intervalUsesAppAd does for the first.
                if (!AdConfig.secondIntervalUsesAppAd) {
                    showSecondInterstitialDialog(activity, callback);
                } else {
                    MyApplication myApp = (MyApplication) activity.getApplication();
                    myApp.showThirdAd(
                            activity,
                            new MyApplication.OnAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    callback.execute();
                                }
                            });
                }
                return;
            } else {
                AdConfig.intervalAdCounter++;
            }
        }
        callback.execute();
    }

    /**
     * Count scheme with its own counter and gap, independent of the interval counter, and with the
     * same arithmetic. It always uses the first slot's dialog path.
     */
    public static void showFirstInterstitialOnCount(Activity activity, AdCallback callback) {

        if (AdConfig.adsEnabled && AdConfig.interstitialEnabled && AdConfig.countAdEnabled) {
            if (AdConfig.countAdCounter >= AdConfig.countAdGap) {
                AdConfig.countAdCounter = 0;
                showFirstInterstitialDialog(activity, callback);
                return;
            } else {
                AdConfig.countAdCounter++;
            }
        }
        callback.execute();
    }

    /**
     * Count scheme for the second slot. It shares countAdCounter with the first, so the two
     * together decide whose call lands on the due turn.
     */
    public static void showSecondInterstitialOnCount(Activity activity, AdCallback callback) {

        if (AdConfig.adsEnabled && AdConfig.interstitialEnabled && AdConfig.countAdEnabled) {
            if (AdConfig.countAdCounter >= AdConfig.countAdGap) {
                AdConfig.countAdCounter = 0;
                showSecondInterstitialDialog(activity, callback);
                return;
            } else {
                AdConfig.countAdCounter++;
            }
        }
        callback.execute();
    }

    /**
     * In banner mode every call adds a fresh AdView to the container. In native mode a small
     * native is shown only on its turn (smallNativeCounter has reached smallNativeGap). A due turn with
     * no ad loaded still resets the counter and leaves the container invisible, so it waits a full
     * gap again.
     */
    public static void showBannerInto(Activity activity, ViewGroup container) {
        View view;
        // With ads or small natives disabled, nothing is added and the container is left
        // invisible.
        if (AdConfig.adsEnabled && AdConfig.smallNativeEnabled) {
            if (AdConfig.smallNativeAsBanner) {
                // Show banner ad
                bannerAdView = new AdView(appContext);
                // A new AdView is built on every call and appended to the container without
                // removing earlier children.
                bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
                container.addView(bannerAdView);
                loadBannerAd(activity);
                return;

            } else {
                // Show native ad if available
                if (AdConfig.smallNativeCounter >= AdConfig.smallNativeGap) {
                    // Worked example: with smallNativeGap 3, calls finding the counter at 0, 1 and
                    // 2 increment it and hide the container, and the fourth call finds 3, resets
                    // it and shows an ad if one is cached.
                    AdConfig.smallNativeCounter = 0;
                    if (thirdNativeAd != null) {
                        view = activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                        populateNativeAdView(container, thirdNativeAd, view);
                        // The slot is cleared so the same ad is not placed into a second
                        // container, and a replacement is requested for the next due turn.
                        thirdNativeAd = null;
                        loadThirdNativeAd();
                        return;
                    }
                } else {
                    AdConfig.smallNativeCounter++;
                }
            }
        }

        // Nothing to show: hide container
        container.setVisibility(View.INVISIBLE);

    }

    /**
     * Every path that hides the app-open manager calls this. appOpenShown becomes true only when
     * an app-open ad is closed, so until then each call asks MyApplication again. The isDestroyed
     * check keeps it from showing over a screen that is already gone.
     */
    private static void showAppOpenAdOnce() {
        if (!AdConfig.appOpenShown && AdConfig.appOpenEnabled && AdConfig.adsEnabled && !currentActivity.isDestroyed()) {
            MyApplication myApplication =
                    (MyApplication) currentActivity.getApplication();
            myApplication.showAdIfReady(
                    currentActivity,
                    new MyApplication.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            AdConfig.appOpenShown = true;
                        }
                    });
        }
    }

    /**
     * Shows the first-slot interstitial, optionally after a non-cancelable loading dialog. The
     * caller's callback runs on dismissal or failure to show, or right away when no ad is cached,
     * so the next step runs even when no ad appears.
     */
    private static void showFirstInterstitialDialog(Activity activity, AdCallback callback) {
        if (AdConfig.showLoadingDialog) {
            // A new dialog is built on each call and stored in the static field that onFinish
            // dismisses.
            progressDialog = new Dialog(activity);

            View view = LayoutInflater.from(activity).inflate(R.layout.ad_progress_dialog, null);

            progressDialog.setContentView(view);
            progressDialog.setCancelable(false);

            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progressDialog.show();

            // The total is interstitialDelaySeconds times 1000 with a 1000 ms tick interval, and
            // onTick does nothing. With the default of 1, onFinish runs about one second after the
            // dialog appears.
            new CountDownTimer(interstitialDelaySeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();

                    // The static field is read into a local, so the null check and show() use the
                    // same reference.
                    InterstitialAd interstitialAd = firstInterstitialAd;
                    if (interstitialAd != null) {

                        // This replaces the callback set at load time, so dismissal also runs the
                        // caller's continuation as well as clearing the slot and reloading it.
                        firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                firstInterstitialAd = null;
                                callback.execute();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                firstInterstitialAd = null;
                                loadFirstInterstitial();
                                callback.execute();
                            }
                        });
                        interstitialAd.show(activity);


                    } else {
                        // With no ad ready, a reload is requested if consent allows it, and the
                        // callback runs at once so the caller is not left waiting.
                        if (firstConsentManager.canRequestAds()) {
                            loadFirstInterstitial();
                        }
                        callback.execute();
                    }
                }
            }.start();
        } else {
            // Without the loading dialog the same show-or-continue logic runs immediately.
            InterstitialAd interstitialAd = firstInterstitialAd;
            if (interstitialAd != null) {

                firstInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        firstInterstitialAd = null;
                        callback.execute();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        firstInterstitialAd = null;
                        loadFirstInterstitial();
                        callback.execute();
                    }
                });
                interstitialAd.show(activity);


            } else {
                if (firstConsentManager.canRequestAds()) {
                    loadFirstInterstitial();
                }
                callback.execute();
            }
        }
    }

    /**
     * Mirror of showFirstInterstitialDialog for the second slot. It uses secondConsentManager for
     * the reload check and loadSecondInterstitial after dismissal.
     */
    private static void showSecondInterstitialDialog(Activity activity, AdCallback callback) {
        if (AdConfig.showLoadingDialog) {
            progressDialog = new Dialog(activity);

            View view = LayoutInflater.from(activity).inflate(R.layout.ad_progress_dialog, null);

            progressDialog.setContentView(view);
            progressDialog.setCancelable(false);

            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progressDialog.show();

            new CountDownTimer(interstitialDelaySeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();

                    InterstitialAd interstitialAd = secondInterstitialAd;
                    if (interstitialAd != null) {

                        secondInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                secondInterstitialAd = null;
                                callback.execute();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                secondInterstitialAd = null;
                                loadSecondInterstitial();
                                callback.execute();
                            }
                        });
                        interstitialAd.show(activity);


                    } else {
                        if (secondConsentManager.canRequestAds()) {
                            loadSecondInterstitial();
                        }
                        callback.execute();
                    }
                }
            }.start();
        } else {
            // The no-dialog branch for the second slot, identical in logic to the first slot's.
            InterstitialAd interstitialAd = secondInterstitialAd;
            if (interstitialAd != null) {

                secondInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        secondInterstitialAd = null;
                        callback.execute();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        secondInterstitialAd = null;
                        loadSecondInterstitial();
                        callback.execute();
                    }
                });
                interstitialAd.show(activity);


            } else {
                if (secondConsentManager.canRequestAds()) {
                    loadSecondInterstitial();
                }
                callback.execute();
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp, truncating toward zero, for the anchored
     * adaptive banner. For example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
     */
    private static AdSize computeBannerAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(appContext, adWidth);
    }

    /**
     * Sets the static contexts first, because every static loader uses them. It then shows the
     * app-open manager, starts consent and ad loading, sets up the banner, reads the dial intent,
     * starts the contact load, applies theme colors and finally hands the tab bar its listener and
     * default tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        appContext = this;
        currentActivity = this;

        // A new manager is created for each creation of the screen. It is shown before any consent
        // or ad work, so an ad path can hide it.
        sAppOpenManager = new AppOpenManager(this);
        sAppOpenManager.show();

        Log.e("abcvmn","1");

        if (AdConfig.adsEnabled) {
            if (AdConfig.interstitialEnabled) {
                firstConsentManager = ConsentManager.getInstance(getApplicationContext());
                // gatherConsent reports through its callback later. The immediate canRequestAds
                // check lets ads load at once when consent was already given, and the guard in
                // initAdsAndLoadFirstInterstitial prevents a second start from the callback.
                firstConsentManager.gatherConsent(this, (consentError) -> handleFirstConsentResult(consentError));

                if (firstConsentManager.canRequestAds()) initAdsAndLoadFirstInterstitial();

                // The second slot goes through the same consent sequence, with its own manager
                // field and guard.
                secondConsentManager = ConsentManager.getInstance(getApplicationContext());
                secondConsentManager.gatherConsent(this, (consentError) -> handleSecondConsentResult(consentError));

                if (secondConsentManager.canRequestAds()) initAdsAndLoadSecondInterstitial();
            }

            // Native and small natives share one consent flow. loadNativeAdsAfterConsent decides
            // which of them to request.
            if (AdConfig.nativeEnabled || AdConfig.smallNativeEnabled){
                Log.e("abcvmn","4");
                nativeConsentManager = ConsentManager.getInstance(getApplicationContext());
                nativeConsentManager.gatherConsent(
                        this, (consentError) -> handleNativeConsentResult(consentError));
            }

            // With neither interstitial nor native ads enabled, no ad callback will ever hide the
            // manager, so it is hidden here and the app-open ad is tried.
            if (!AdConfig.interstitialEnabled && !AdConfig.nativeEnabled && !AdConfig.smallNativeEnabled){
                Log.e("abcvmn","5");
                sAppOpenManager.hide();
                Log.e("appopen_status", AdConfig.appOpenShown + "----------------1");
                OptionActivity.showAppOpenAdOnce();
            }

        } else {
            // With ads disabled entirely, the manager is hidden at once.
            sAppOpenManager.hide();
            Log.e("appopen_status", AdConfig.appOpenShown + "----------------2");
            OptionActivity.showAppOpenAdOnce();
        }

        adPlaceholder = findViewById(R.id.fl_adplaceholder3);

        // The top-level banner is built only when both ads and banners are on. In every other case
        // the placeholder is removed from the layout with GONE.
        if (AdConfig.adsEnabled){
            if (AdConfig.bannerEnabled){
                bannerAdView = new AdView(appContext);
                bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
                adPlaceholder.addView(bannerAdView);
                loadBannerAd(this);
            } else {
                adPlaceholder.setVisibility(View.GONE);
            }
        } else {
            adPlaceholder.setVisibility(View.GONE);
        }

        // This must run before setTabDefault at the end of onCreate, because it sets defaultTab.
        readDialIntent();

        // The worker thread starts here. The fragments are created later, when a tab is shown, and
        // handleContactsLoaded refreshes any fragment that already exists.
        loadContactsInBackground();

        mainLayout = findViewById(R.id.main_layout);

        tabMode = findViewById(R.id.view_tab_mode);

        int screenWidth = ScreenUtils.getScreenWidth(this);

        Log.e("rlMain", "" + mainLayout);

        // The layout may lack this view, so the background is set only when it was found.
        if (mainLayout != null) {
            mainLayout.setBackgroundColor(Color.BLACK);
        }

        mainFragmentLayout = findViewById(R.id.main_fragment);

        // When isDarkTheme returns true, this branch uses light system bar flags and white
        // backgrounds. Otherwise it uses dark_theme_color for the navigation bar, the tab bar and
        // the content background.
        boolean darkTheme = AppSettings.isDarkTheme(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (darkTheme) {
            getWindow().setNavigationBarColor(0xFFEFEFEF);
            findViewById(R.id.view_tab_mode)
                    .setBackgroundColor(Color.parseColor("#FFFFFF"));
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26 (O), so older devices
            // get the light status bar flag alone.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            // The second argument scales with the screen: a 1080 px wide screen gives 21.6.
            mainFragmentLayout.setBackground(ScreenUtils.createBackground(Color.WHITE, screenWidth / 50f));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_theme_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            findViewById(R.id.view_tab_mode).setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_color));
            mainFragmentLayout.setBackground(ScreenUtils.createBackground(ContextCompat.getColor
                    (this, R.color.dark_theme_color), screenWidth / 50f));
        }

        ViewTabMode viewTabMode = findViewById(R.id.view_tab_mode);
        // Tab presses are routed to onTabSelected, which saves the choice and may show an
        // interstitial before the fragment appears.
        viewTabMode.setTabResult(this::onTabSelected);
        // The saved tab, or 3 (the keypad, which opens without an interstitial) for a tel: intent.
        viewTabMode.setTabDefault(defaultTab);
    }

    /**
     * Finishes this screen after starting the theme screen, so Back from there does not return
     * here.
     */
    public void openThemeApplyScreen() {
        startActivity(new Intent(this, ThemeApplyActivity.class));
        finish();
    }

    /**
     * Both branches end in showSelectedTab, so pressing the current tab again shows it again and
     * still advances the interval counter.
     */
    public void onTabSelected(int tabIndex) {
        if (selectedTab == tabIndex) {
            showSelectedTab();
        } else {
            selectedTab = tabIndex;
            showSelectedTab();
        }
    }

    /**
     * Sets defaultTab from settings first, so each early return keeps the saved tab.
     */
    private void readDialIntent() {

        defaultTab = AppSettings.getDefaultTab(this);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Only dial and view actions whose data contains "tel:" count as a number to dial, and any
        // other intent leaves the saved tab in place.
        if (action.equals(Intent.ACTION_DIAL) || action.equals(Intent.ACTION_VIEW)) {
            if(intent.getData() != null && intent.getDataString() != null && intent.getDataString().contains("tel:")){
                String callString = intent.getDataString();
                // Everything after "tel:" is taken as the number. For example, "tel:123" gives
                // "123", and the keypad tab becomes the default.
                dialedNumber = Uri.decode(callString).substring(callString.indexOf("tel:") + 4);
                defaultTab = 3;
            }
        }
    }

    /**
     * The Handler is created on the calling thread, the main thread in onCreate, so
     * handleContactsLoaded runs there while the worker thread does the fetch.
     */
    private void loadContactsInBackground() {
        contacts = new ArrayList<>();

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleContactsLoaded(msg);
            }
        });
        // The fetch runs off the main thread, since getAllContacts may query every contact on the
        // device.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchContacts(handler);
            }
        }).start();
    }

    /**
     * Starts native loading once per activity instance after consent allows ads. Both the full and
     * the small native loads wait for SDK initialization.
     */
    private void loadNativeAdsAfterConsent() {

        if (nativeAdsRequested.getAndSet(true)) return;

        MobileAds.initialize(
                OptionActivity.this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                        // Slots one and two are requested together whenever full natives are
                        // enabled.
                        if (AdConfig.nativeEnabled) {
                            Log.e("abcvmn", "6");
                            loadFirstNativeAd();
                            loadSecondNativeAd();
                        }

                        if (AdConfig.smallNativeEnabled) {
                            Log.e("abcvmn", "7");
                            loadThirdNativeAd();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. It appends the fetched list to the shared one so references already
     * handed out stay valid, then refreshes each fragment that exists. Returning true marks the
     * message as handled.
     */
    public boolean handleContactsLoaded(Message msg) {
        contacts.addAll((ArrayList<Contact>) msg.obj);
        if (keypadFragment != null) keypadFragment.reloadContacts();
        if (contactsFragment != null) {
            contactsFragment.clearContactsSearch();
        }
        if (recentsFragment != null) {
            recentsFragment.refresh();
        }
        return true;
    }

    /**
     * Called on the worker thread. The message's what value is 1, and the fetched list travels in
     * msg.obj.
     */
    public void fetchContacts(Handler handler) {
        // The list is handed to the main thread, which adds it to the one the fragments hold.
        handler.sendMessage(handler.obtainMessage(1, CallerNameLookup.getAllContacts(this)));
    }

    /**
     * Saves the chosen tab, builds a callback that lazily creates and shows the tab's fragment,
     * and passes it to showSecondInterstitialIfDue. The fragment therefore appears after any due
     * interstitial closes. The keypad branch shows its fragment directly and returns.
     */
    public void showSelectedTab() {

        // Saved before any ad runs, so the choice is kept even if the ad flow never calls back.
        AppSettings.saveSelectedTab(this, selectedTab);

        AdCallback showTabCallback;

        if (selectedTab == 1) {
            showTabCallback = new AdCallback() {
                @Override
                public void execute() {
                    if (recentsFragment == null) {
                        recentsFragment = new RecentsFragment();
                        recentsFragment.setPickerListener(fragmentListener);
                    }
                    showFragment(recentsFragment, false);
                }
            };

        } else if (selectedTab == 0) {
            showTabCallback = new AdCallback() {
                @Override
                public void execute() {
                    if (favoritesFragment == null) {
                        favoritesFragment = new FavoritesFragment();
                        favoritesFragment.setPickerListener(fragmentListener);
                    }
                    showFragment(favoritesFragment, false);
                }
            };

        } else if (selectedTab == 2) {
            showTabCallback = new AdCallback() {
                @Override
                public void execute() {
                    if (contactsFragment == null) {
                        contactsFragment = new ContactsFragment();
                        contactsFragment.setPickerListener(fragmentListener);
                    }

                    showFragment(contactsFragment, false);
                }
            };

        } else if (selectedTab == 3) {
            // The keypad tab opens without an interstitial
            if (keypadFragment == null) {
                keypadFragment = new ContactPickerFragment();
                keypadFragment.setPickerListener(fragmentListener);
            }

            showFragment(keypadFragment, false);
            return;

        } else {
            // Any index other than 0 to 3 shows the settings fragment, which is given no picker
            // listener.
            showTabCallback = new AdCallback() {
                @Override
                public void execute() {
                    if (moreFragment == null) {
                        moreFragment = new SettingsFragment();
                    }

                    showFragment(moreFragment, false);
                }
            };
        }

        // One call handles both cases, because showSecondInterstitialIfDue runs the callback at
        // once when no ad is due.
        showSecondInterstitialIfDue(this, showTabCallback);
    }

    /**
     * Removes only the first contact whose number matches. The break right after remove is needed,
     * because continuing a for-each loop over an ArrayList after removing from it throws
     * ConcurrentModificationException.
     */
    public void removeContactByNumber(String number) {
        for (Contact contact : contacts) {
            if (contact.getNumber().equals(number)) {
                contacts.remove(contact);
                break;
            }
        }
    }

    /**
     * With toFront the fragment is pushed with animations onto the back stack, as for contact
     * details. Otherwise the back stack is emptied and the fragment replaces the current tab
     * without a back entry.
     */
    public void showFragment(Fragment fragment, boolean toFront) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setReorderingAllowed(true);

        if (toFront) {
            ft.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out, R.anim.anim_fragment_pop_in, R.anim.anim_fragment_pop_out);
            ft.addToBackStack(fragment.getTag());

        } else {
            // Clear the back stack before switching tabs
            if (!getSupportFragmentManager().isStateSaved()) {
                // popBackStack is asynchronous, so the entry count does not change during the loop
                // and one pop is queued per entry. The isStateSaved check avoids the
                // IllegalStateException that popping after state is saved would throw.
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }

        // Every tab and detail fragment goes into the same R.id.frame container.
        ft.replace(R.id.frame, fragment);
        try {

            ft.commit();
        } catch (IllegalStateException e) {

            // A commit that throws IllegalStateException shows an error instead of crashing.
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One listener instance is shared by every fragment and the details screen, so their callbacks
     * reach this activity's fragment fields.
     */
    private final ContactListener fragmentListener = new DialerCallbacks();

    @Override
    public void onBackPressed() {
        // An open favorites popup takes the Back press and closes. Only when it is not visible
        // does Back go to the default handling.
        if(favoritesSearchView != null && favoritesSearchView.getVisibility()==View.VISIBLE) {

            favoritesSearchView.close();
        } else{

            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refuses to open with an empty contact list and shows a toast instead. Otherwise it adds the
     * popup view once and shows it over the main fragment layout with the shared list.
     */
    public void showFavoritesPopup(ContactSelectListener listener) {
        if (contacts.size() == 0) {

            Toast.makeText(this, R.string.empty_contact, Toast.LENGTH_SHORT).show();
            return;
        }

        if (favoritesSearchView == null) {
            favoritesSearchView = new FavoritesSearchView(this);

            int screenWidth = ScreenUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The top margin is 13% of the screen width, so a 1080 px screen gives 140 px after
            // integer division.
            params.setMargins(0, screenWidth * 13 / 100, 0, 0);
            mainLayout.addView(favoritesSearchView, params);
        }

        favoritesSearchView.setFavResult(listener);
        favoritesSearchView.show(mainFragmentLayout, contacts);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Checked on every resume, so losing the default dialer role or a permission while away sends
     * the user to PermissionActivity and ends this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ScreenUtils.isDefaultDialer(this) || !ScreenUtils.hasAllPermissions(this)) {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and changes they make affect
     * this screen.
     */
    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    /**
     * Inner class so its callbacks can read and refresh this activity's fragment fields.
     */
    public class DialerCallbacks implements ContactListener {

        DialerCallbacks() {
        }

        @Override
        public void refreshRecents() {
            if (recentsFragment != null) {
                recentsFragment.refresh();
            }
        }

        /**
         * Refreshes only fragments that already exist, because the others load fresh data when
         * they are first created.
         */
        @Override
        public void refreshAllTabs() {
            if (contactsFragment != null) {
                contactsFragment.clearContactsSearch();
            }
            if (keypadFragment != null) {
                keypadFragment.reloadContacts();
            }
        }

        /**
         * The tabs are refreshed first and the detail screen opens 1000 ms later. Handler() binds
         * to the calling thread's looper, which is the main thread for UI callbacks.
         */
        @Override
        public void onContactSelected(RecentItem lastCall, Contact contact) {

            refreshAllTabs();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openDetailFragment(contact, lastCall);
                }
            }, 1000);
        }


        /**
         * Goes through the activity's own Back handling, so an open favorites popup closes before
         * anything is popped.
         */
        @Override
        public void onBackRequested() {

            onBackPressed();
        }

        /**
         * Details are pushed with toFront set, so Back returns to the tab underneath.
         */
        public void openDetailFragment(Contact contact, RecentItem recent) {

            ContactDetailsFragment detailFragment = ContactDetailsFragment.newInstance(contact, recent, R.string.recent);

            detailFragment.setListener(fragmentListener);
            showFragment(detailFragment, true);
        }
    }

    /**
     * Appends the contact, then re-sorts the whole list by lower-cased name. Every contact
     * therefore needs a non-null name, since compare lower-cases both names.
     */
    public void addContact(Contact phoneContact) {

        contacts.add(phoneContact);
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact contact, Contact contact2) {
                return contact.getName().toLowerCase().compareTo(contact2.getName().toLowerCase());
            }
        });
    }

    /**
     * Drops the first contact with the same number, if any, then adds the new one in sorted order.
     * With no match the contact is simply added.
     */
    public void replaceContact(Contact newContact) {

        for (Contact contact : contacts) {
            if (contact.getNumber().equals(newContact.getNumber())) {
                contacts.remove(contact);
                break;
            }
        }

        addContact(newContact);
    }

    /**
     * Null unless the screen was opened by a dial or view intent carrying tel: data.
     */
    public String getDialedNumber() {
        return dialedNumber;
    }
}
