/*
 * Keeps every ad setting and every shared ad counter as a public mutable static field. A value
 * written by one screen is therefore what every other screen reads for the rest of the process.
 * The settings are plain values with no validation. The flags and counters under the state heading
 * are runtime bookkeeping rather than settings. parseInt is the only helper: it turns a remote
 * number string into an int, with a fallback chosen by the caller.
 */
package ads;

/**
 * Ad settings, filled by SplashActivity from remote config (key in each comment), plus the ad
 * state shared by the screens. The defaults keep ads off, so the offline path and the tests route
 * straight through.
 */
public class AdConfig {
    public static boolean adsEnabled = false;              // ads_show_status_NEW
    public static String privacyPolicyLink = "";           // app_privacy_policy_link_NEW

    public static String interstitialAdUnitId = "";        // admb_inter_1_NEW
    public static String secondInterstitialAdUnitId = "";  // admb_inter_2_NEW
    public static String nativeAdUnitId = "";              // native_1_NEW
    public static String smallNativeAdUnitId = "";         // native_2_NEW
    public static String appOpenAdUnitId = "";             // app_open_NEW
    public static String bannerAdUnitId = "";              // admob_banner_1_NEW

    /**
     * The three gap values start at 2 and are plain ints. Nothing in this class bounds them, so a
     * zero or negative whole number read through parseInt is kept as it is.
     */
    public static int intervalAdGap = 2;                   // forward_counter_click_NEW
    public static int countAdGap = 2;                      // backward_counter_click_NEW
    public static int smallNativeGap = 2;                  // native_counter_click_NEW
    public static int nativeWhichDesign = 1;               // native_which_design_NEW

    public static boolean countAdEnabled = false;          // backpress_ad_NEW
    public static boolean intervalAdEnabled = false;       // forward_inter_ad_NEW
    public static boolean splashAdStatus = false;          // splash_ad_status_NEW
    public static boolean smallNativeAsBanner = false;     // banner_ads_on_NEW
    public static boolean interstitialEnabled = false;     // inter_ads_status_NEW
    public static boolean nativeEnabled = false;           // native_ads_status_NEW
    public static boolean smallNativeEnabled = false;      // small_native_ads_status_NEW
    /** all_open_ads_1st_NEW: the first forward gate uses app-open slot 2, which is then loaded. */
    public static boolean intervalUsesAppAd = false;
    public static boolean secondAppOpenEnabled = false;
    /** all_open_ads_2nd_NEW: the second forward gate uses app-open slot 3, which is then loaded. */
    public static boolean secondIntervalUsesAppAd = false;
    public static boolean thirdAppOpenEnabled = false;
    public static boolean showLoadingDialog = false;       // dialog_show_before_ads_show_NEW

    // Colours are bare hex (no '#') and must stay valid for Color.parseColor.
    public static String nativeCardColor = "F2F2F7";       // native_bg_color_NEW
    public static String nativeHeadlineColor = "000000";   // native_title_color_NEW
    public static String nativeBodyColor = "5C5A5A";       // native_description_color_NEW
    public static String nativeButtonColor = "007AFF";     // native_button_color_NEW
    public static String nativeButtonTextColor = "FFFFFF"; // native_button_text_color_NEW
    /**
     * 3000 ms is three seconds. Like the other numbers, it holds whatever whole number it is
     * given.
     */
    public static int splashTime = 3000;                   // splash_time_NEW, in ms
    public static boolean bannerEnabled = false;           // option_banner_ad_status_NEW

    // No remote key: the main screen's app-open ad once (only with ads on), and the app-open ad
    // each time the app comes to the foreground (off, since nothing else holds it back).
    public static boolean appOpenEnabled = true;
    public static boolean appOpenOnStartEnabled = false;

    // State shared by the screens.
    public static boolean appOpenShown = false;
    public static boolean isLoadingFirstAppOpen = false;
    public static boolean splashAdHandled = false;
    /**
     * Nothing here bounds or resets the counters; each one holds the last value a screen wrote.
     */
    public static int intervalAdCounter = 0;
    public static int countAdCounter = 0;
    public static int smallNativeCounter = 0;

    /** A remote number, or fallback when the value is missing or not a whole number. */
    public static int parseInt(String value, int fallback) {
        try {
            // The value is trimmed first so padded text still parses: parseInt(" 5 ", 2) returns
            // 5. For "2.5" or "abc", Integer.parseInt throws NumberFormatException and the method
            // returns 2.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
