/*
 * Covers the path from launch to the main screen. SplashActivity sends a first run to
 * Privacy_Screen, which moves on to PermissionActivity only once its checkbox is ticked; later
 * launches route by whether all five permissions and the default-dialer package are held.
 * PermissionActivity's intro requests the permissions and then the dialer role, and
 * LanguageActivity saves a language that later screens use. launchSplash and nextScreen capture
 * the splash's routing by idling its delayed work and reading the started intent. Static state
 * shared across tests is reset after each one.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;
import com.zentelin.icaller.callscreen.iphonedialer.Adplace.Privacy_Screen;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ads.ConsentManager;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    /** The splash's remote config turns ads on in the static AdConfig, which outlives this class: turn them off; drop the consent kept. */
    @After
    public void restoreLocaleAndAds() {
        Locale.setDefault(locale);
        ads.AdConfig.adsEnabled = false;
        // Clearing the singleton means the next test's getInstance does not return the instance
        // carrying the consentInformation proxy set below.
        ReflectionHelpers.setStaticField(ConsentManager.class, "instance", null);
    }

    /** The first run shows the privacy screen until the user agrees; then the splash routes by permissions + role. */
    @Test
    public void firstRunAgreesToPrivacyThenSplashRoutesByPermissionsAndRole() {
        assertEquals(Privacy_Screen.class.getName(), nextScreen(launchSplash()));
        // A second launch also lands on the privacy screen, so opening the splash alone does not
        // record agreement.
        assertEquals(Privacy_Screen.class.getName(), nextScreen(launchSplash()));

        Privacy_Screen privacy = Robolectric.buildActivity(Privacy_Screen.class).setup().get();
        privacy.findViewById(R.id.i_agree).performClick();
        assertEquals("Please agree with terms and condition", ShadowToast.getTextOfLatestToast());
        // Without the checkbox, tapping agree only shows a toast and starts nothing.
        assertNull(shadowOf(privacy).getNextStartedActivity());
        ((CheckBox) privacy.findViewById(R.id.checkbox)).setChecked(true);
        privacy.findViewById(R.id.i_agree).performClick();
        assertEquals(PermissionActivity.class.getName(), nextScreen(privacy));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Permissions alone still route to PermissionActivity; only becoming the default dialer
        // package moves the splash on to OptionActivity.
        assertEquals(PermissionActivity.class.getName(), nextScreen(launchSplash()));
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        assertEquals(OptionActivity.class.getName(), nextScreen(launchSplash()));
    }

    /** With ads on but consent to them declined, the splash still moves on once its ad step ends. */
    @Test
    public void declinedAdConsentStillLeavesTheSplash() {
        // The dynamic proxy replaces consentInformation. Its four-argument call, the consent-info
        // update request, reports success at once through the listener in args[2]; canRequestAds
        // answers false, and every other method returns null.
        ReflectionHelpers.setField(ConsentManager.getInstance(app), "consentInformation", Proxy.newProxyInstance(
                ConsentInformation.class.getClassLoader(), new Class<?>[]{ConsentInformation.class}, (proxy, method, args) -> {
                    if (args != null && args.length == 4) ((ConsentInformation.OnConsentInfoUpdateSuccessListener) args[2]).onConsentInfoUpdateSuccess();
                    return method.getName().equals("canRequestAds") ? false : null;
                }));
        assertEquals(Privacy_Screen.class.getName(), nextScreen(launchSplash()));
    }

    /** Page 4's "Set as default" asks the five permissions, then the dialer role; the role granted opens OptionActivity. */
    @Test
    public void introAsksPermissionsThenRoleThenOpensOptions() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity intro = controller.get();
        TextView next = intro.findViewById(R.id.set_as_default);
        // Three taps move through the first three intro pages, after which the button reads "Set
        // as default".
        for (int page = 0; page < 3; page++) next.performClick();
        assertEquals("Set as default", next.getText().toString());

        next.performClick();
        // The request must ask for exactly these five permissions, in this order, as one batch.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Pausing and resuming simulates coming back from the system permission dialog, which is
        // when the intro checks the grants again.
        controller.pause().resume();
        // The only queued intent is the permission dialog that the request launched.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(intro).getNextStartedActivity().getAction());
        assertNull(shadowOf(intro).getNextStartedActivity()); // permissions alone do not open OptionActivity

        // With the permissions held, the same button now requests the role through
        // startActivityForResult.
        next.performClick();
        Intent role = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, role.getAction());
        assertEquals(RoleManager.ROLE_DIALER, role.getStringExtra(Intent.EXTRA_ROLE_NAME));
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // The result arrives after the package is set, so the role check and the default-dialer
        // check agree when the screen moves on.
        shadowOf(intro).receiveResult(role, Activity.RESULT_OK, null);
        assertEquals(OptionActivity.class.getName(), nextScreen(intro));
    }

    /** The picked language is saved, the app restarts, and the next screen shows that language. */
    @Test
    public void savedLanguageIsShownByTheNextScreen() {
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.rcv_languages);
        // Position 1 is French in the order the picker lists languages; the saved "fr" below
        // confirms it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // French
        picker.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("fr", app.getSharedPreferences("PHONE_DIALER", Context.MODE_PRIVATE).getString("LANGUAGE", null));
        Intent restart = shadowOf(picker).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), restart.getComponent().getClassName());
        // Masking checks that CLEAR_TASK is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Resetting the qualifiers to English means the French string below can only come from the
        // saved preference.
        RuntimeEnvironment.setQualifiers("en-rUS"); // a new process starts in the phone's language
        PermissionActivity next = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals("Langue", next.getString(R.string.language));
    }

    private Activity launchSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 20 s of looper time covers the splash's timed steps before its routing intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        return splash;
    }

    private static String nextScreen(Activity from) {
        // Throws NullPointerException if nothing was started; tests that expect nothing call
        // assertNull on the shadow instead.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
