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

import b9.m_2;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zentelin.icaller.callscreen.iphonedialer.Adplace.Privacy_Screen;
import com.zentelin.icaller.callscreen.iphonedialer.AdsClass.MyApplication;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.AdConfig;
import ads.ConsentManager;
import ads.LoadingDialog;

import app.quaronia.ScreenUtils;

/**
 * Splash screen that loads remote config, gathers ad consent, optionally shows a splash ad after a
 * countdown, then routes to the first real screen.
 */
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
        // First launch goes to the privacy screen. Otherwise the options screen opens only when no
        // permission screen is needed and setup is done, else the permission screen. Finishing
        // keeps the splash off the back stack.
        Intent intent;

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

    // Launch Next Screen based on condition start
    private void launchNextScreenAfterAd() {
        // Same routing as launchNextScreen, used after the splash ad closes or when no splash ad
        // is shown.
        Intent intent;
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
        // splashTime is in milliseconds, and the label updates once per second.
        new CountDownTimer(AdConfig.splashTime, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so one is added to round up. For example, 2400 ms shows 3
                // and 400 ms shows 1, so the label never shows 0 while ticking.
                remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                progressText.setText("Please Wait For : " + remainingSeconds);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                remainingSeconds = 0;
                progressText.setText("Yeah Done.");

                // Both paths end in showAdIfReady, and navigation happens only from its close
                // callback.
                if (AdConfig.showLoadingDialog) // Loading dialog
                {
                    // Loading Dialog Activation
                    LoadingDialog loadingDialog = new LoadingDialog(SplashActivity.this);
                    loadingDialog.show();
                    // Keeps the loading dialog up for 3 seconds before the ad is asked to show.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Loading Dialog Stop
                            loadingDialog.dismiss();
                            MyApplication myApplication = (MyApplication) getApplication();
                            myApplication.showAdIfReady(SplashActivity.this, new MyApplication.OnAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    AdConfig.splashAdHandled = !AdConfig.showLoadingDialog;
                                    // consentManager is always set here, because the countdown and
                                    // the consent setup both require adsShowStatus. Without
                                    // permission to request ads, no navigation happens.
                                    if (consentManager.canRequestAds()) {
                                        launchNextScreenAfterAd();
                                    }
                                }
                            });
                        }
                    }, 3000);
                } else {
                    MyApplication myApplication = (MyApplication) getApplication();
                    myApplication.showAdIfReady(SplashActivity.this, new MyApplication.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            AdConfig.splashAdHandled = !AdConfig.showLoadingDialog;
                            if (consentManager.canRequestAds()) {
                                launchNextScreenAfterAd();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    //Admob load start
    private void loadAds() {
        // loadAds can be reached right after gatherConsent and again from its callback. getAndSet
        // lets only the first call initialize.
        if (adsInitialized.getAndSet(true)) return;
        MobileAds.initialize(this);
        // The SDK is still initialized when remote config turns ads off, but preloading is
        // skipped.
        if (AdConfig.adsShowStatus) {
            ((MyApplication) getApplication()).preloadAds(this);
        }
    } //end

    /**
     * Back is ignored so the splash cannot be left before it routes onward.
     */
    @Override
    public void onBackPressed() {
    }

    //Check Internet connection
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager activeNetwork = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = activeNetwork.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            // Any failure here is treated as offline.
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the countdown and ad run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash);
        prefs = getPreferences(MODE_PRIVATE);
        prefsEditor = prefs.edit();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        m_2 configSettings =
                new m_2.b_2()
                        .d(0)
                        .c();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // When offline, remote config is never fetched, so AdConfig keeps its existing values and
        // only the routing runs.
        if (isNetworkAvailable()) {
            remoteConfig.fetchAndActivate().b(this, new w6.e_2<Boolean>(){

                @Override
                public void a(w6.j_2<Boolean> task) {
                    if (task.n()) {
                        boolean updated = task.k();
                    } else {
                        launchNextScreen();
                    }

                    // Values are read even when the fetch did not succeed, so they then come from
                    // the already active config or the defaults.
                    Log.e("app_adShowStatus", String.valueOf(AdConfig.adsShowStatus = FirebaseRemoteConfig.getInstance().getBoolean("ads_show_status_NEW")));
                    AdConfig.privacyPolicyLink = FirebaseRemoteConfig.getInstance().getString("app_privacy_policy_link_NEW").trim();

                    AdConfig.interstitialId1 = FirebaseRemoteConfig.getInstance().getString("admb_inter_1_NEW").trim();
                    AdConfig.interstitialId2 = FirebaseRemoteConfig.getInstance().getString("admb_inter_2_NEW").trim();
                    AdConfig.nativeId1 = FirebaseRemoteConfig.getInstance().getString("native_1_NEW").trim();
                    AdConfig.nativeId2 = FirebaseRemoteConfig.getInstance().getString("native_2_NEW").trim();
                    AdConfig.appOpenId = FirebaseRemoteConfig.getInstance().getString("app_open_NEW").trim();
                    AdConfig.bannerId1 = FirebaseRemoteConfig.getInstance().getString("admob_banner_1_NEW").trim();
                    // Integer.parseInt needs a plain integer string after trimming; any other
                    // value throws NumberFormatException.
                    AdConfig.forwardCounterClick = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("forward_counter_click_NEW").trim());
                    AdConfig.backwardCounterClick = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("backward_counter_click_NEW").trim());
                    AdConfig.nativeCounterClick = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("native_counter_click_NEW").trim());
                    AdConfig.nativeWhichDesign = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("native_which_design_NEW").trim());

                    AdConfig.backpressAd = FirebaseRemoteConfig.getInstance().getBoolean("backpress_ad_NEW");
                    AdConfig.forwardInterAd = FirebaseRemoteConfig.getInstance().getBoolean("forward_inter_ad_NEW");
                    AdConfig.splashAdStatus = FirebaseRemoteConfig.getInstance().getBoolean("splash_ad_status_NEW");
                    AdConfig.bannerAdsOn = FirebaseRemoteConfig.getInstance().getBoolean("banner_ads_on_NEW");
                    AdConfig.interAdsStatus = FirebaseRemoteConfig.getInstance().getBoolean("inter_ads_status_NEW");

                    AdConfig.nativeAdsStatus = FirebaseRemoteConfig.getInstance().getBoolean("native_ads_status_NEW");
                    AdConfig.smallNativeAdsStatus = FirebaseRemoteConfig.getInstance().getBoolean("small_native_ads_status_NEW");
                    AdConfig.allOpenAdsFirst = FirebaseRemoteConfig.getInstance().getBoolean("all_open_ads_1st_NEW");
                    AdConfig.allOpenAdsSecond = FirebaseRemoteConfig.getInstance().getBoolean("all_open_ads_2nd_NEW");
                    AdConfig.dialogShowBeforeAdsShow = FirebaseRemoteConfig.getInstance().getBoolean("dialog_show_before_ads_show_NEW");
                    AdConfig.nativeBgColor = FirebaseRemoteConfig.getInstance().getString("native_bg_color_NEW").trim();

                    AdConfig.nativeTitleColor = FirebaseRemoteConfig.getInstance().getString("native_title_color_NEW").trim();
                    AdConfig.nativeDescriptionColor = FirebaseRemoteConfig.getInstance().getString("native_description_color_NEW").trim();
                    AdConfig.nativeButtonColor = FirebaseRemoteConfig.getInstance().getString("native_button_color_NEW").trim();
                    AdConfig.nativeButtonTextColor = FirebaseRemoteConfig.getInstance().getString("native_button_text_color_NEW").trim();
                    // The countdown length, in milliseconds, comes from here.
                    AdConfig.splashTime = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("splash_time_NEW").trim());
                    AdConfig.optionBannerAdStatus = FirebaseRemoteConfig.getInstance().getBoolean("option_banner_ad_status_NEW");

                    if (AdConfig.adsShowStatus)
                    {
                        // Consent is gathered only when ads are enabled.
                        consentManager = ConsentManager.getInstance(SplashActivity.this.getApplicationContext());
                        consentManager.gatherConsent(SplashActivity.this, formError -> onConsentGathered(formError));

                        // Checked right away as well as in the consent callback, so consent
                        // already stored lets ad loading start without waiting for the form.
                        if (consentManager.canRequestAds()) {
                            loadAds();
                        }
                    }

                    // The countdown and splash ad run only when ads and the splash ad are both
                    // enabled; otherwise routing happens at once.
                    if(AdConfig.adsShowStatus && AdConfig.splashAdStatus) {
                        startCountdown();
                    } else
                    {
                        launchNextScreenAfterAd();
                    }
                }

                //For Admob Load Start
                private void onConsentGathered(g8.e_2 formError) {
                    // A form error is only logged, and ads still load if the consent status allows
                    // it.
                    if (formError != null) {
                        Log.w("SplashActivity", String.format("%s: %s", formError.a(), formError.b()));
                    }
                    if (consentManager.canRequestAds()) {
                        loadAds();
                    }
                }
                //end
            });
        } else {
            // The offline path waits 2500 ms so the splash stays visible before routing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchNextScreen();
                }
            },2500);
        }
    }

    /**
     * Reading this flag consumes it. The first call ever returns true and stores false, so every
     * later call returns false. Call it once per routing decision.
     */
    public boolean isFirstLaunch() {
        boolean first_launch = prefs.getBoolean("firstTime", true);
        if (true == first_launch) {
            prefsEditor.putBoolean("firstTime", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        }
        return false;
    }
}
