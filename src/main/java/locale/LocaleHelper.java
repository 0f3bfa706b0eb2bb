/*
 * Reads the saved language code and applies it in two ways. wrap() returns a new context carrying
 * that locale, and setLocale() changes the live default locale and existing Resources in place.
 * Both copy the current Configuration and change only its locale, so settings such as screen size
 * are kept.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Applies the app language LanguageActivity saves ("PHONE_DIALER" / "LANGUAGE", "en" by default). */
public class LocaleHelper {

    /** The context with the saved language; BaseActivity wraps every screen's base context in it. */
    public static Context wrap(Context base) {
        // A missing preference falls back to "en". The code becomes a language-only Locale, so
        // "fr" gives Locale("fr").
        String code = base.getSharedPreferences("PHONE_DIALER", Context.MODE_PRIVATE).getString("LANGUAGE", "en");
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(code));
        // The base context is left unchanged; only the returned context resolves strings in the
        // saved language.
        return base.createConfigurationContext(config);
    }

    /** Switches the running app to the locale at once: the default locale, this context and the app's resources. */
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        // The application's Resources may be a separate object from this context's, so both are
        // updated to keep app-wide lookups in one language.
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
