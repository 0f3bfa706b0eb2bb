/*
 * Every activity extending this one gets its base context wrapped by LocaleHelper before onCreate,
 * so its resources use the chosen language.
 */
package common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleHelper;

/** The app's screens: each shows the language chosen in LanguageActivity. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
