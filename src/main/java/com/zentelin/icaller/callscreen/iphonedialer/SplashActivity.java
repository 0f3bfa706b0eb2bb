/*
 * Decides where the app starts. With a network connection it fetches Firebase Remote Config and
 * copies the values into static AdConfig fields. It then asks for ad consent, preloads ads, and
 * either runs a countdown that ends with a possible full-screen ad or routes straight on. Without
 * a connection it waits 2.5 seconds and routes. Every path ends in the same three-way choice:
 * Privacy_Screen on first launch, OptionActivity once permissions and setup are done,
 * PermissionActivity otherwise; the splash then finishes.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zentelin.icaller.callscreen.iphonedialer.Adplace.Privacy_Screen;
import com.zentelin.icaller.callscreen.iphonedialer.AdsClass.MyApplication;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.AdConfig;
import ads.ConsentManager;
import ads.LoadingDialog;

import app.quaronia.ScreenUtils;

public class SplashActivity extends AppCompatActivity {
    //For admob
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false); // Prevents re-initialization of ads
    private ConsentManager consentManager;
    private long remainingSeconds;  // To display the countdown timer remaining time in seconds.

    //For shared prefs
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    //For firebase remote config
    FirebaseRemoteConfig remoteConfig;

    // Launch Next Screen Based on Conditions
    private void launchNextScreen() {
        Intent intent;

        // The cases are tried in order, so first launch always wins: a user who has not agreed
        // sees Privacy_Screen even if setup is done. OptionActivity needs both ScreenUtils checks
        // to pass, and anything else lands on PermissionActivity.
        if (isFirstLaunch()) {
            intent = new Intent(SplashActivity.this, Privacy_Screen.class);
        } else if (!ScreenUtils.needsPermissionScreen(SplashActivity.this) && ScreenUtils.isSetupDone(SplashActivity.this)) {
            intent = new Intent(SplashActivity.this, OptionActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, PermissionActivity.class);
        }

        startActivity(intent);
        // Finishing keeps the splash off the back stack.
        finish();
    }

    // Launch Next Screen based on condition start
    private void launchNextScreenAfterAd() {
        Intent intent;
        // Uses the same rules as launchNextScreen. This is the path taken after an ad closes, and
        // also when the fetch completes with the countdown off.
        if (isFirstLaunch()) {
            intent = new Intent(SplashActivity.this, Privacy_Screen.class);
        } else if (!ScreenUtils.needsPermissionScreen(SplashActivity.this) && ScreenUtils.isSetupDone(SplashActivity.this)) {
            intent = new Intent(SplashActivity.this, OptionActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, PermissionActivity.class);
        }
        startActivity(intent);
        finish();
    }

    // Start the Countdown for the Progress Bar
    private void startCountdown() {
        TextView progressText = findViewById(R.id.progress_text);
        // AdConfig.splashTime is a duration in milliseconds and may have been replaced by the
        // fetched splash_time_NEW value; ticks arrive about once a second.
        new CountDownTimer(AdConfig.splashTime, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so one is added for the partial second: with 4300 ms left,
                // 4 becomes 5. While ticking, the label therefore never shows 0.
                remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                progressText.setText("Please Wait For : " + remainingSeconds);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                remainingSeconds = 0;
                progressText.setText("Yeah Done.");

                // With the dialog on, the ad waits a further 3 seconds behind a loading dialog;
                // otherwise it is requested as soon as the countdown ends.
                if (AdConfig.showLoadingDialog) // Loading dialog
                {
                    // Loading Dialog Activation
                    LoadingDialog loadingDialog = new LoadingDialog(SplashActivity.this);
                    loadingDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Loading Dialog Stop
                            loadingDialog.dismiss();
                            MyApplication myApplication = (MyApplication) getApplication();
                            myApplication.showAdIfReady(SplashActivity.this, new MyApplication.OnAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    // Stores the inverse of showLoadingDialog, as read when the ad
                                    // closes, before routing.
                                    AdConfig.splashAdHandled = !AdConfig.showLoadingDialog;
                                    // Routes whether or not ads may be requested: the splash
                                    // cannot be left any other way.
                                    launchNextScreenAfterAd();
                                }
                            });
                        }
                    }, 3000);
                } else {
                    MyApplication myApplication = (MyApplication) getApplication();
                    // As in the dialog branch, routing happens only inside the close callback. The
                    // splash moves on only once showAdIfReady calls onAdClosed.
                    myApplication.showAdIfReady(SplashActivity.this, new MyApplication.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            AdConfig.splashAdHandled = !AdConfig.showLoadingDialog;
                            launchNextScreenAfterAd();
                        }
                    });
                }
            }
        }.start();
    }

    //Admob load start
    private void loadAds() {
        // getAndSet returns the old value, so only the first call gets past here. loadAds can be
        // reached twice, once right after gatherConsent and again from its callback, yet MobileAds
        // is initialized once.
        if (adsInitialized.getAndSet(true)) return;
        MobileAds.initialize(this);
        // Preloading runs only when ads_show_status_NEW was true, while MobileAds is initialized
        // either way.
        if (AdConfig.adsEnabled) {
            ((MyApplication) getApplication()).preloadAds(this);
        }
    } //end

    /**
     * Empty so Back cannot leave the splash before it routes.
     */
    @Override
    public void onBackPressed() {
    }

    //Check Internet connection
    public boolean isNetworkAvailable() {
        // Any failure, including a missing connectivity service, counts as offline and sends
        // onCreate down the delayed-route path.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an active network that reports both available and connected; with no active
            // network the result is null, and so false.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // isFirstLaunch reads this file, so prefs must be set before any routing runs; it is
        // assigned here, ahead of both the fetch and the delayed post.
        prefs = getPreferences(MODE_PRIVATE);
        prefsEditor = prefs.edit();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A zero minimum fetch interval makes every launch fetch fresh values instead of reusing
        // cached ones.
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        if (isNetworkAvailable()) {
            // The listener is tied to this activity; the Tasks API removes an activity-scoped
            // listener when the activity stops.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>(){

                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                    } else {
                        // Routed once, below, like a successful fetch.
                    }

                    // adsEnabled is assigned inside the log call, and every later ad gate in this
                    // listener reads the value set here.
                    Log.e("app_adShowStatus", String.valueOf(AdConfig.adsEnabled = FirebaseRemoteConfig.getInstance().getBoolean("ads_show_status_NEW")));
                    AdConfig.privacyPolicyLink = FirebaseRemoteConfig.getInstance().getString("app_privacy_policy_link_NEW").trim();

                    AdConfig.interstitialAdUnitId = FirebaseRemoteConfig.getInstance().getString("admb_inter_1_NEW").trim();
                    AdConfig.secondInterstitialAdUnitId = FirebaseRemoteConfig.getInstance().getString("admb_inter_2_NEW").trim();
                    AdConfig.nativeAdUnitId = FirebaseRemoteConfig.getInstance().getString("native_1_NEW").trim();
                    AdConfig.smallNativeAdUnitId = FirebaseRemoteConfig.getInstance().getString("native_2_NEW").trim();
                    AdConfig.appOpenAdUnitId = FirebaseRemoteConfig.getInstance().getString("app_open_NEW").trim();
                    AdConfig.bannerAdUnitId = FirebaseRemoteConfig.getInstance().getString("admob_banner_1_NEW").trim();
                    // A missing or non-integer value keeps the current number.
                    AdConfig.intervalAdGap = AdConfig.parseInt(FirebaseRemoteConfig.getInstance().getString("forward_counter_click_NEW"), AdConfig.intervalAdGap);
                    AdConfig.countAdGap = AdConfig.parseInt(FirebaseRemoteConfig.getInstance().getString("backward_counter_click_NEW"), AdConfig.countAdGap);
                    AdConfig.smallNativeGap = AdConfig.parseInt(FirebaseRemoteConfig.getInstance().getString("native_counter_click_NEW"), AdConfig.smallNativeGap);
                    AdConfig.nativeWhichDesign = AdConfig.parseInt(FirebaseRemoteConfig.getInstance().getString("native_which_design_NEW"), AdConfig.nativeWhichDesign);

                    AdConfig.countAdEnabled = FirebaseRemoteConfig.getInstance().getBoolean("backpress_ad_NEW");
                    AdConfig.intervalAdEnabled = FirebaseRemoteConfig.getInstance().getBoolean("forward_inter_ad_NEW");
                    AdConfig.splashAdStatus = FirebaseRemoteConfig.getInstance().getBoolean("splash_ad_status_NEW");
                    AdConfig.smallNativeAsBanner = FirebaseRemoteConfig.getInstance().getBoolean("banner_ads_on_NEW");
                    AdConfig.interstitialEnabled = FirebaseRemoteConfig.getInstance().getBoolean("inter_ads_status_NEW");

                    AdConfig.nativeEnabled = FirebaseRemoteConfig.getInstance().getBoolean("native_ads_status_NEW");
                    AdConfig.smallNativeEnabled = FirebaseRemoteConfig.getInstance().getBoolean("small_native_ads_status_NEW");
                    // The chained assignment lets one remote flag set two fields; true sets both
                    // intervalUsesAppAd and secondAppOpenEnabled to true.
                    AdConfig.intervalUsesAppAd = AdConfig.secondAppOpenEnabled = FirebaseRemoteConfig.getInstance().getBoolean("all_open_ads_1st_NEW");
                    AdConfig.secondIntervalUsesAppAd = AdConfig.thirdAppOpenEnabled = FirebaseRemoteConfig.getInstance().getBoolean("all_open_ads_2nd_NEW");
                    AdConfig.showLoadingDialog = FirebaseRemoteConfig.getInstance().getBoolean("dialog_show_before_ads_show_NEW");
                    AdConfig.nativeCardColor = FirebaseRemoteConfig.getInstance().getString("native_bg_color_NEW").trim();

                    AdConfig.nativeHeadlineColor = FirebaseRemoteConfig.getInstance().getString("native_title_color_NEW").trim();
                    AdConfig.nativeBodyColor = FirebaseRemoteConfig.getInstance().getString("native_description_color_NEW").trim();
                    AdConfig.nativeButtonColor = FirebaseRemoteConfig.getInstance().getString("native_button_color_NEW").trim();
                    AdConfig.nativeButtonTextColor = FirebaseRemoteConfig.getInstance().getString("native_button_text_color_NEW").trim();
                    // splashTime is read before startCountdown uses it, so the fetched value takes
                    // effect on this same launch.
                    AdConfig.splashTime = AdConfig.parseInt(FirebaseRemoteConfig.getInstance().getString("splash_time_NEW"), AdConfig.splashTime);
                    AdConfig.bannerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("option_banner_ad_status_NEW");

                    // Consent is gathered only when ads are on. canRequestAds is checked at once,
                    // so loading can start before the consent callback arrives whenever it already
                    // reports true.
                    if (AdConfig.adsEnabled)
                    {
                        consentManager = ConsentManager.getInstance(SplashActivity.this.getApplicationContext());
                        consentManager.gatherConsent(SplashActivity.this, formError -> onConsentGathered(formError));

                        if (consentManager.canRequestAds()) {
                            loadAds();
                        }
                    }

                    // The countdown and splash ad need both flags; otherwise routing happens
                    // immediately and no splash ad is shown.
                    if(AdConfig.adsEnabled && AdConfig.splashAdStatus) {
                        startCountdown();
                    } else
                    {
                        launchNextScreenAfterAd();
                    }
                }

                //For Admob Load Start
                private void onConsentGathered(FormError formError) {
                    // A form error is only logged; loading still depends on canRequestAds alone.
                    if (formError != null) {
                        Log.w("SplashActivity", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }
                    if (consentManager.canRequestAds()) {
                        loadAds();
                    }
                }
                //end
            });
        } else {
            // Offline, no remote values are read, so AdConfig keeps its current values and the app
            // routes after 2.5 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchNextScreen();
                }
            },2500);
        }
    }

    /**
     * True until the user agrees on the privacy screen, which stores "firstTime" false in these
     * preferences (the "SplashActivity" file).
     */
    public boolean isFirstLaunch() {
        // A missing key counts as true, so with no stored value the privacy screen comes first.
        boolean firstLaunch = prefs.getBoolean("firstTime", true);
        if (true == firstLaunch) {
            return true;
        }
        return false;
    }
}
