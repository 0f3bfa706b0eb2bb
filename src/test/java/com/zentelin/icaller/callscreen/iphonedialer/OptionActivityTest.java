/*
 * Drives OptionActivity under Robolectric. Each test builds the activity through start(), which
 * runs it to resumed and drains the main looper, then checks the fragment in R.id.frame, the tab
 * bar, the ad slots or the next started activity. Setup grants the five permissions and makes the
 * app the default dialer so the activity stays open. adsOn(false) runs before and after every test
 * because AdConfig and OptionActivity's ad fields are static, so values set in one test would
 * otherwise carry over to the next. AppSettings writes persist across launches within a test, and
 * tabsShowTheirFragmentsInOrder relies on that.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import ads.AdConfig;
import app.contact.ContactPickerFragment;
import app.contact.ContactsFragment;
import app.contact.FavoritesFragment;
import app.contact.SettingsFragment;
import app.quaronia.AppSettings;
import fragments.RecentsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
    /**
     * The runtime permissions the activity checks on start; setup grants all of them, and denying
     * any one, as READ_CALL_LOG is denied below, sends the user to PermissionActivity.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void holdPermissionsAndRole() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Makes this app the default dialer in the shadow TelecomManager; without that role the
        // activity starts PermissionActivity and finishes, as
        // missingPermissionOrRoleGoesBackToPermissionScreen shows.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // No ad loads, overlays or gates unless a test turns them on itself.
        adsOn(false);
    }

    @After
    public void adsOff() {
        // Resets the static ad state again so the settings made in adGatesAlwaysRunTheActionOnce
        // do not reach later tests in the same process.
        adsOn(false);
    }

    /** Keypad first, each tab shows its fragment in ViewTabMode's order, the last tab comes back; light/dark bar. */
    @Test
    public void tabsShowTheirFragmentsInOrder() {
        OptionActivity main = start(new Intent(app, OptionActivity.class));
        // A first launch with no tab saved opens the keypad fragment.
        assertEquals(ContactPickerFragment.class, shown(main).getClass());
        ViewGroup bar = main.findViewById(R.id.view_tab_mode);
        // Child i of the tab bar must show order[i], so index 3 is the keypad and index 4 is
        // settings.
        Class<?>[] order = {FavoritesFragment.class, RecentsFragment.class, ContactsFragment.class,
                ContactPickerFragment.class, SettingsFragment.class};
        for (int i = 0; i < order.length; i++) {
            bar.getChildAt(i).performClick();
            // The click commits a fragment transaction posted to the main looper; without idling,
            // the frame would still hold the previous fragment.
            idle();
            assertEquals(order[i], shown(main).getClass());
        }
        // A new activity reopens on the last tab clicked (settings), so the selected tab is saved
        // and read back across launches.
        assertEquals(SettingsFragment.class, shown(start(new Intent(app, OptionActivity.class))).getClass());
        // With the theme setting untouched, the bar is opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) bar.getBackground()).getColor());

        // Passing false here is what switches the bar to R.color.dark_theme_color on the next
        // launch.
        AppSettings.setDarkTheme(app, false);
        bar = start(new Intent(app, OptionActivity.class)).findViewById(R.id.view_tab_mode);
        assertEquals(app.getColor(R.color.dark_theme_color), ((ColorDrawable) bar.getBackground()).getColor());
    }

    /** DIAL and VIEW tel: intents open the keypad with the number, whatever tab was saved. */
    @Test
    public void telIntentOpensKeypadWithNumber() {
        // Both actions take the same path; saving tab 0 before each launch proves that the tel:
        // number overrides a saved tab.
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_VIEW}) {
            AppSettings.saveSelectedTab(app, 0);
            // Uri.fromParts encodes the spaces and plus sign; getDialedNumber must give the number
            // back decoded, e.g. "+1 555 0100".
            OptionActivity main = start(new Intent(action, Uri.fromParts("tel", "+1 555 0100", null)));
            assertEquals("+1 555 0100", main.getDialedNumber());
            assertEquals(ContactPickerFragment.class, shown(main).getClass());
            // The number must also appear as visible text somewhere in the keypad's view tree.
            assertTrue(shows(shown(main).getView(), "+1 555 0100"));
        }
    }

    /** The overlay goes once the ads load; forward and back gates show their ad and still run the action once. */
    @Test
    public void adGatesAlwaysRunTheActionOnce() {
        // Turns the ads on with an interval gap of 1 and a count gap of 0, as set in adsOn.
        adsOn(true);
        OptionActivity main = start(new Intent(app, OptionActivity.class));
        idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        // A single child under android.R.id.content means no overlay view is left on top of the
        // inflated layout.
        assertEquals(1, content.getChildCount());
        // The banner slot fl_adplaceholder3 must hold a live AdView as its first child.
        assertTrue(((ViewGroup) main.findViewById(R.id.fl_adplaceholder3)).getChildAt(0) instanceof AdView);

        // A one-element array lets the lambdas count, since a captured local must be effectively
        // final.
        int[] runs = {0};
        OptionActivity.showFirstInterstitialIfDue(main, () -> runs[0]++);
        assertEquals(1, runs[0]); // not yet due: at once
        OptionActivity.showFirstInterstitialIfDue(main, () -> runs[0]++);
        assertEquals(1, runs[0]); // due: after the loading dialog and the ad
        // Idling runs the posted loading-dialog and ad steps; the action must then have run
        // exactly once more.
        idle();
        assertEquals(2, runs[0]);
        AdConfig.intervalUsesAppAd = true; // the same turn through app-open slot 2
        AdConfig.intervalAdCounter = 1;
        OptionActivity.showFirstInterstitialIfDue(main, () -> runs[0]++);
        idle();
        assertEquals(3, runs[0]);
        AdConfig.countAdCounter = 5; // above a lowered gap: still due
        OptionActivity.secondInterstitialAd = null; // and no ad ready: the action runs all the same
        OptionActivity.showSecondInterstitialOnCount(main, () -> runs[0]++);
        idle();
        assertEquals(4, runs[0]);
        // The count gate resets its counter to 0 after firing, even though no ad was shown.
        assertEquals(0, AdConfig.countAdCounter);
    }

    /** A missing permission or the dialer role held by another app sends the user back. */
    @Test
    public void missingPermissionOrRoleGoesBackToPermissionScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG);
        OptionActivity main = start(new Intent(app, OptionActivity.class));
        assertEquals(PermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        main = start(new Intent(app, OptionActivity.class));
        assertEquals(PermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Puts every static ad switch into a known state. The flag "on" sets the main, interstitial,
     * interval, count, banner and loading-dialog flags, while native ads and app-open routing stay
     * off either way. Gaps of 1 and 0 with zeroed counters decide when the gates become due, and
     * clearing the held ads and loading flags drops anything left from an earlier test.
     */
    private static void adsOn(boolean on) {
        AdConfig.adsEnabled = AdConfig.interstitialEnabled = AdConfig.intervalAdEnabled = on;
        AdConfig.countAdEnabled = AdConfig.bannerEnabled = AdConfig.showLoadingDialog = on;
        AdConfig.nativeEnabled = AdConfig.smallNativeEnabled = AdConfig.intervalUsesAppAd = false;
        AdConfig.secondIntervalUsesAppAd = false;
        AdConfig.intervalAdGap = 1;
        AdConfig.countAdGap = 0;
        AdConfig.intervalAdCounter = AdConfig.countAdCounter = 0;
        OptionActivity.firstInterstitialAd = OptionActivity.secondInterstitialAd = null;
        OptionActivity.firstInterstitialLoading = OptionActivity.secondInterstitialLoading = false;
    }

    private static OptionActivity start(Intent intent) {
        // setup() drives the activity through create, start, post-create and resume and makes it
        // visible, so views and fragments exist on return.
        OptionActivity main = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static Fragment shown(OptionActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static boolean shows(View view, String text) {
        // A match counts only if isShown() is true, which requires the view and all its ancestors
        // to be visible and attached; otherwise the depth-first search goes on through the
        // children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void idle() {
        // Advances the main looper clock by 5 seconds, running every task posted or delayed within
        // that span, such as ad loading and dialog timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
