/*
 * Keeps the process-wide app-open ad state. The Application registers itself for activity
 * callbacks and for process lifecycle events, and hands ad work to an inner manager that holds
 * three separately loaded AppOpenAd slots. preloadAds always fills the first slot, and fills the
 * second and third slots only when their AdConfig flags are on; each show method drives one slot.
 * Each slot loads, stores the ad with a timestamp, shows it, then clears it and reloads after
 * dismissal or a failed show, with each reload gated by that slot's ConsentManager.
 * onActivityStarted records the foreground activity, and the process onStart shows the first slot
 * on it when AdConfig.appOpenOnStartEnabled is set.
 */
package com.zentelin.icaller.callscreen.iphonedialer.AdsClass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import ads.AdConfig;
import ads.ConsentManager;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Both lifecycle interfaces are implemented so one object sees each activity start and also the
 * whole process coming to the foreground.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Created in onCreate, and every public ad method dereferences it, so none of them may run
     * before Application.onCreate.
     */
    private AppOpenAdManager adManager;

    /**
     * This is the last activity started while the first slot was not showing, and it hosts the
     * on-start ad. It stays null until an activity starts.
     */
    private Activity currentActivity;

    /**
     * The show methods invoke this once the caller may continue: after dismissal, after a failed
     * show, or at once when no fresh ad is ready. It is not called when the slot is already
     * showing.
     */
    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public void preloadAds(Activity activity) {

        // loadFirstAd returns early when a load is in flight or a fresh ad is already held, so
        // repeated preload calls do not stack requests.
        adManager.loadFirstAd(activity);
        // The second and third slots load only when AdConfig enables them, and all three slots
        // request the same ad unit id.
        if (AdConfig.secondAppOpenEnabled) {
            adManager.loadSecondAd(activity);
        }
        if(AdConfig.thirdAppOpenEnabled){
            adManager.loadThirdAd(activity);

        }
    }

    public void showAdIfReady(Activity activity, OnAdClosedListener listener) {
        // This is the same slot the process onStart uses, so both paths share its showing flag and
        // its one-hour freshness window.
        adManager.showFirstAd(activity, listener);
    }

    public void showSecondAd(Activity activity, OnAdClosedListener listener) {
        adManager.showSecondAdInner(activity, listener);
    }
    public void showThirdAd(Activity activity, OnAdClosedListener listener) {
        adManager.showThirdAdInner(activity, listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registration happens in Application.onCreate, before any activity exists, so
        // onActivityStarted sees activities from the first one on.
        this.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner reports on the app as a whole. Its onStart arrives when an
        // activity starts after the app was fully in the background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Built after super.onCreate because its ConsentManager fields call getApplicationContext
        // while the manager is being constructed.
        adManager = new AppOpenAdManager();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While the first ad is showing, newly started activities do not replace currentActivity,
        // so the activity recorded before the show is kept.
        if (!adManager.isShowingFirst) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // currentActivity is whatever onActivityStarted last recorded. Either the ad shows or
        // showFirstAd skips it and queues a reload.
        if (AdConfig.appOpenOnStartEnabled) {
            adManager.showAdOnStart(currentActivity);
        }
    }


    /**
     * This is a non-static inner class, so its field initialisers can reach the enclosing
     * Application's context. It owns all slot state.
     */
    private class AppOpenAdManager {

        /**
         * Each slot checks its own limiter field before reloading. All three limiters come from
         * ConsentManager.getInstance with the application context.
         */
        private final ConsentManager firstLimiter =
                ConsentManager.getInstance(getApplicationContext());
        private final ConsentManager secondLimiter =
                ConsentManager.getInstance(getApplicationContext());
        private final ConsentManager thirdLimiter =
                ConsentManager.getInstance(getApplicationContext());

        /**
         * A slot is shown only while it is non-null and its load time is under one hour old. It is
         * set back to null once the ad is dismissed or fails to show.
         */
        private AppOpenAd firstAd = null;
        private AppOpenAd secondAd = null;
        private AppOpenAd thirdAd = null;

        /**
         * These are in-flight guards for the second and third loads. The first slot's guard is
         * kept in the static AdConfig.isLoadingFirstAppOpen instead.
         */
        private boolean isLoadingSecond = false;
        private boolean isLoadingThird = false;
        /**
         * Set just before show and cleared in the dismiss or fail callback. While it is true,
         * another show request for the same slot is dropped without calling its listener.
         */
        private boolean isShowingFirst = false;
        private boolean isShowingSecond = false;
        private boolean isShowingThird = false;

        /**
         * Wall-clock milliseconds of each slot's last successful load. The value is zero before
         * any success, a case the null-ad check already covers.
         */
        private long firstLoadTime = 0;
        private long secondLoadTime = 0;
        private long thirdLoadTime = 0;

        public AppOpenAdManager() {
        }

        private void loadSecondAd(Context context) {
            // A stale ad that is still held does not block a new load, and the new ad replaces it
            // on success.
            if (isLoadingSecond || isSecondAdAvailable()) return;

            // Set before the asynchronous request, so calls that arrive before the callback are
            // refused.
            isLoadingSecond = true;

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, AdConfig.appOpenAdUnitId, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            secondAd = ad;
                            isLoadingSecond = false;
                            // The stamp is taken when the callback runs, so freshness counts from
                            // delivery of the ad, not from the request.
                            secondLoadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failure only clears the flag and schedules no retry. The next show
                            // or preload call starts another attempt.
                            isLoadingSecond = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        private void loadThirdAd(Context context) {
            // Uses the same guard and load cycle as loadSecondAd, applied to the third slot.
            if (isLoadingThird || isThirdAdAvailable()) return;

            isLoadingThird = true;

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, AdConfig.appOpenAdUnitId, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            thirdAd = ad;
                            isLoadingThird = false;
                            thirdLoadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingThird = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        private void showAdOnStart(final Activity activity) {
            // The listener passed here does nothing, since nothing waits on the on-start ad.
            showFirstAd(
                    activity,
                    new OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                        }
                    });
        }

        private void showFirstAd(
                final Activity activity, final OnAdClosedListener listener) {
            // Returning here skips the listener, so a caller waiting on onAdClosed gets no
            // callback for this request.
            if (isShowingFirst) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // "Not ready" covers both a missing ad and an ad older than one hour. The listener
            // runs first so the caller proceeds at once, and then a reload starts if the limiter
            // allows it.
            if (!isFirstAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onAdClosed();
                if (firstLimiter.canRequestAds()) {
                    loadFirstAd(activity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            // The callback is attached before show, so both dismissal and a failed show clear the
            // slot, reset the flag, release the caller and reload.
            firstAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // An AppOpenAd is shown only once, so the slot is emptied first;
                            // isFirstAdAvailable is then false and the reload below is not
                            // skipped.
                            firstAd = null;
                            isShowingFirst = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            listener.onAdClosed();
                            // The reload uses the activity passed to this show call as its
                            // context.
                            if (firstLimiter.canRequestAds()) {
                                loadFirstAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show is handled like a dismissal: the ad is dropped and the
                            // caller released.
                            firstAd = null;
                            isShowingFirst = false;
                            Log.d(
                                    "AppOpenAdManager",
                                    "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            listener.onAdClosed();
                            if (firstLimiter.canRequestAds()) {
                                loadFirstAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // The flag is set before show, so onActivityStarted keeps currentActivity during the
            // ad and repeat calls are dropped.
            isShowingFirst = true;
            firstAd.show(activity);
        }

        /**
         * Mirrors showFirstAd for the second slot, using its own flag, limiter and reload.
         */
        private void showSecondAdInner(
                final Activity activity, final OnAdClosedListener listener) {
            if (isShowingSecond) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            if (!isSecondAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onAdClosed();
                if (secondLimiter.canRequestAds()) {
                    loadSecondAd(activity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            secondAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            secondAd = null;
                            isShowingSecond = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            listener.onAdClosed();
                            if (secondLimiter.canRequestAds()) {
                                loadSecondAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            secondAd = null;
                            isShowingSecond = false;
                            Log.d(
                                    "AppOpenAdManager",
                                    "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            listener.onAdClosed();
                            if (secondLimiter.canRequestAds()) {
                                loadSecondAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            isShowingSecond = true;
            secondAd.show(activity);
        }

        /**
         * Mirrors showFirstAd for the third slot, using its own flag, limiter and reload.
         */
        private void showThirdAdInner(
                final Activity activity, final OnAdClosedListener listener) {
            if (isShowingThird) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            if (!isThirdAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onAdClosed();
                if (thirdLimiter.canRequestAds()) {
                    loadThirdAd(activity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            thirdAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            thirdAd = null;
                            isShowingThird = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            listener.onAdClosed();
                            if (thirdLimiter.canRequestAds()) {
                                loadThirdAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            thirdAd = null;
                            isShowingThird = false;
                            Log.d(
                                    "AppOpenAdManager",
                                    "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            listener.onAdClosed();
                            if (thirdLimiter.canRequestAds()) {
                                loadThirdAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            isShowingThird = true;
            thirdAd.show(activity);
        }

        // A loaded ad counts as fresh for the given number of hours.
        private boolean isFirstAdFresh(long numHours) {
            long dateDifference = (new Date()).getTime() - firstLoadTime;
            long milliSecPerHour = 3600000;
            // Example: an ad loaded at 10,000 ms and checked at 3,550,000 ms gives a difference of
            // 3,540,000, which is under 3,600,000 for one hour, so it is fresh. Checked at
            // 3,620,000 ms, it is stale.
            return (dateDifference < (milliSecPerHour * numHours));
        }

        private boolean isSecondAdFresh(long numHours) {
            long dateDifference = (new Date()).getTime() - secondLoadTime;
            long milliSecPerHour = 3600000;
            return (dateDifference < (milliSecPerHour * numHours));
        }

        private boolean isThirdAdFresh(long numHours) {
            long dateDifference = (new Date()).getTime() - thirdLoadTime;
            long milliSecPerHour = 3600000;
            return (dateDifference < (milliSecPerHour * numHours));
        }

        private boolean isFirstAdAvailable() {
            // Every show and load decision for a slot goes through this check with a one-hour
            // window.
            return firstAd != null && isFirstAdFresh(1);
        }

        private boolean isSecondAdAvailable() {
            return secondAd != null && isSecondAdFresh(1);
        }

        private boolean isThirdAdAvailable() {
            return thirdAd != null && isThirdAdFresh(1);
        }

        private void loadFirstAd(Context context) {
            // This slot's in-flight flag is the static AdConfig.isLoadingFirstAppOpen rather than
            // a manager field, so its value is shared through AdConfig.
            if (AdConfig.isLoadingFirstAppOpen) return;

            if (isFirstAdAvailable()) return;

            AdConfig.isLoadingFirstAppOpen = true;

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, AdConfig.appOpenAdUnitId, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            firstAd = ad;
                            // Both outcomes clear the flag. If they did not, every later
                            // loadFirstAd call would return at the first guard.
                            AdConfig.isLoadingFirstAppOpen = false;
                            firstLoadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AdConfig.isLoadingFirstAppOpen = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }
    }
}
