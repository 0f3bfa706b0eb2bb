/*
 * Reads and writes the app's settings as typed values in one private SharedPreferences file. Each
 * setting has a getter with a default and a setter that applies in the background. Several
 * settings have alias getters that return the same stored value under another name, so both names
 * always agree. Favorites are kept as one Gson JSON string and rebuilt into a list on each load.
 * The system status and navigation bar heights come from Android's own dimension resources, not
 * from the preferences file.
 */
package app.quaronia;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.FavoriteContact;

/**
 * The app's settings, all in the "PHONE_DIALER" preferences file (where the language is kept too).
 * Each setting has one key; the other names callers use for it read and write that key.
 */
public class AppSettings {
    private static final String FILE = "PHONE_DIALER";
    private static final String KEY_LIGHT_THEME = "LIGHT_THEME";
    private static final String KEY_IOS17_STYLE = "IOS17_STYLE";
    private static final String KEY_ANNOUNCE_CALLER = "ANNOUNCE_CALLER";
    private static final String KEY_FLASH_ALERT = "FLASH_ALERT";
    private static final String KEY_BANNER_STYLE = "BANNER_STYLE";
    private static final String KEY_KEYBOARD_SOUND = "KEYBOARD_SOUND";
    private static final String KEY_CALL_BUTTON_STYLE = "CALL_BUTTON_STYLE";
    private static final String KEY_WALLPAPER = "WALLPAPER";
    private static final String KEY_FAVORITES = "FAVORITES";
    private static final String KEY_SIM_SLOT = "SIM_SLOT";
    private static final String KEY_SELECTED_TAB = "SELECTED_TAB";

    /**
     * Looked up on every call; the platform caches the SharedPreferences per file name, so
     * repeated lookups share one object and see each other's writes at once.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * apply() updates the in-memory values at once and writes the file in the background, so a get
     * right after a put already sees the new value.
     */
    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // Theme: true means the light UI (white background, black text), the default.
    public static boolean isDarkTheme(Context context) {
        // Returns the stored LIGHT_THEME flag unchanged; isLightTheme and getSettings both read it
        // through this method, so all three report the same value.
        return get(context, KEY_LIGHT_THEME, true);
    }

    public static boolean isLightTheme(Context context) {
        return isDarkTheme(context);
    }

    /** Stores the flag isDarkTheme returns (true = light UI); SettingsFragment passes the switch inverted. */
    public static void setDarkTheme(Context context, boolean light) {
        put(context, KEY_LIGHT_THEME, light);
    }

    // iOS 17 style: the call notification uses layout_custom_notification_17.
    public static boolean isIos17Style(Context context) {
        return get(context, KEY_IOS17_STYLE, false);
    }

    /**
     * Alias of isIos17Style: both read IOS17_STYLE, default off.
     */
    public static boolean useLargeLayout(Context context) {
        return isIos17Style(context);
    }

    public static void setIos17Style(Context context, boolean on) {
        put(context, KEY_IOS17_STYLE, on);
    }

    // Announce caller: speak the caller's name when a call rings.
    public static boolean isAnnounceCaller(Context context) {
        return get(context, KEY_ANNOUNCE_CALLER, false);
    }

    public static boolean isAnnounceCallerEnabled(Context context) {
        return isAnnounceCaller(context);
    }

    public static void setAnnounceCaller(Context context, boolean on) {
        put(context, KEY_ANNOUNCE_CALLER, on);
    }

    // Flash alert: blink the torch while a call rings.
    public static boolean isFlashAlert(Context context) {
        return get(context, KEY_FLASH_ALERT, false);
    }

    /**
     * Alias of isFlashAlert; it reads FLASH_ALERT, not a separate notification flag.
     */
    public static boolean isNotificationEnabled(Context context) {
        return isFlashAlert(context);
    }

    public static void setFlashAlert(Context context, boolean on) {
        put(context, KEY_FLASH_ALERT, on);
    }

    // Banner style: an incoming call shows only a heads-up notification, not the call screen.
    public static boolean isBannerStyle(Context context) {
        return get(context, KEY_BANNER_STYLE, false);
    }

    /**
     * Alias of isBannerStyle over the same BANNER_STYLE key.
     */
    public static boolean showCallAsNotification(Context context) {
        return isBannerStyle(context);
    }

    public static void setBannerStyle(Context context, boolean on) {
        put(context, KEY_BANNER_STYLE, on);
    }

    /** 0 mute, 1 sound (the default), 2 vibrate. */
    public static int getKeyboardSoundMode(Context context) {
        return prefs(context).getInt(KEY_KEYBOARD_SOUND, 1);
    }

    /**
     * Stores the mode as given, with no check against 0..2.
     */
    public static void setKeyboardSoundMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_KEYBOARD_SOUND, mode).apply();
    }

    /** The call-button style chosen in Call Buttons, 0..5. */
    public static int getCallButtonStyle(Context context) {
        return prefs(context).getInt(KEY_CALL_BUTTON_STYLE, 0);
    }

    /**
     * Writes CALL_BUTTON_STYLE, the value getCallButtonStyle returns; any int is stored as given.
     */
    public static void setStyle(Context context, int style) {
        prefs(context).edit().putInt(KEY_CALL_BUTTON_STYLE, style).apply();
    }

    /** The call-screen wallpaper: a file path or URL, "" for none. */
    public static String getWallpaper(Context context) {
        return prefs(context).getString(KEY_WALLPAPER, "");
    }

    public static void setWallpaper(Context context, String path) {
        prefs(context).edit().putString(KEY_WALLPAPER, path).apply();
    }

    /**
     * Alias of setWallpaper; both write WALLPAPER.
     */
    public static void saveWallpaper(Context context, String path) {
        setWallpaper(context, path);
    }

    /** The Favorites tab's list (Gson JSON); empty when none was saved. */
    public static ArrayList<FavoriteContact> loadFavorites(Context context) {
        // The "[]" default makes a first load return an empty list. The anonymous TypeToken
        // subclass carries the generic type, so Gson builds FavoriteContact objects instead of
        // maps. Each load makes a new list, so edits to it reach storage only through
        // saveFavorites.
        return new Gson().fromJson(prefs(context).getString(KEY_FAVORITES, "[]"), new TypeToken<ArrayList<FavoriteContact>>() {
        }.getType());
    }

    public static void saveFavorites(Context context, ArrayList<FavoriteContact> favorites) {
        // Replaces the whole stored list with this one, serialised as a single string.
        prefs(context).edit().putString(KEY_FAVORITES, new Gson().toJson(favorites)).apply();
    }

    /** The main screen's last tab (ViewTabMode's index: 0 favorites .. 4 settings); the keypad at first. */
    public static int getDefaultTab(Context context) {
        return prefs(context).getInt(KEY_SELECTED_TAB, 3);
    }

    /**
     * Stores any int; getDefaultTab returns it unchanged.
     */
    public static void saveSelectedTab(Context context, int tab) {
        prefs(context).edit().putInt(KEY_SELECTED_TAB, tab).apply();
    }

    /** Index of the calling account (SIM) calls go out on; nothing sets it, so the first one. */
    public static int getSimSlot(Context context) {
        return prefs(context).getInt(KEY_SIM_SLOT, 0);
    }

    public static int getSelectedSimIndex(Context context) {
        return getSimSlot(context);
    }

    /** What the keypad reads when it is built: the theme. */
    public static Settings getSettings(Context context) {
        // A snapshot: later theme changes do not alter a Settings already built.
        return new Settings(isLightTheme(context));
    }

    public static class Settings {
        public final boolean lightTheme;

        Settings(boolean lightTheme) {
            this.lightTheme = lightTheme;
        }
    }

    // System bar sizes, in px (0 where the system has none).
    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getTopInset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getTopMargin(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int getBottomInset(Context context) {
        return getNavigationBarHeight(context);
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, giving 0. Otherwise the size is
     * converted to px, e.g. a 24dp dimen at density 3.0 gives 72.
     */
    private static int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
