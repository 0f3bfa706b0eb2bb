/*
 * Tests the settings tab of OptionActivity. Its switches write the values AppSettings later reads,
 * its rows open their screens or outside pages, the recorder list follows the recordings folder,
 * the rate dialog acts by star count, and the dark theme switch hands over to ThemeApplyActivity.
 * The instance initializer grants permissions, makes the app the default dialer, launches the
 * activity and selects tab 4, so every test starts on SettingsFragment. The helpers find a row by
 * its visible text, click it, then idle the main looper for one second.
 */
package app.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.quaronia.AppSettings;
import app.quaronia.RateDialog;
import app.quaronia.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in the initializer, which runs again for each test because JUnit creates one
     * instance per test.
     */
    private final OptionActivity main;

    {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        main = Robolectric.buildActivity(OptionActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.view_tab_mode)).getChildAt(4).performClick();
        idle();
    }

    private static void idle() {
        // One second of looper time covers posted work and fragment transactions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The view of the shown screen that holds the text (the row, for a settings title). */
    private View row(String text) {
        ArrayList<View> found = new ArrayList<>();
        shown().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Gives the parent of the first match, which is the setting row for a title, or null when
        // nothing matches; the recorder test uses the null to check that a text is absent.
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    private void tap(String text) {
        // A missing text makes row() return null, so the tap fails with NullPointerException.
        row(text).performClick();
        idle();
    }

    private void back() {
        // Pops synchronously, back to SettingsFragment, before the next tap.
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();
    }

    /** Each switch writes its key, read back under the name its reader uses; keypad sound cycles. */
    @Test
    public void switchesWriteWhatTheirReadersRead() {
        ((SettingItemView) row("iOS 17 Style")).getViewSwitch().performClick();
        // With the iOS 17 style on, Call Buttons is dimmed to 0.5 alpha, and tapping it only shows
        // a toast and stays on settings.
        assertTrue(AppSettings.useLargeLayout(app));
        assertEquals(0.5f, row("Call Buttons").getAlpha(), 0f);
        tap("Call Buttons");
        assertEquals("First close IOS 17 style after apply call button", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof SettingsFragment);
        ((SettingItemView) row("Announce Caller")).getViewSwitch().performClick();
        // Announce Caller and Flash Alert each set their flag; Full Screen sets
        // showCallAsNotification to true and Banner sets it back to false.
        assertTrue(AppSettings.isAnnounceCallerEnabled(app));
        ((SettingItemView) row("Flash Alert")).getViewSwitch().performClick();
        assertTrue(AppSettings.isNotificationEnabled(app));
        tap("Full Screen");
        assertTrue(AppSettings.showCallAsNotification(app));
        tap("Banner");
        assertFalse(AppSettings.showCallAsNotification(app));

        android.view.ViewGroup pad = (android.view.ViewGroup) row("Keypad Sound");
        // The sound control is the row's last child.
        ImageView sound = (ImageView) pad.getChildAt(pad.getChildCount() - 1);
        int[] modes = {2, 0, 1}; // sound (the default) -> vibrate -> mute -> sound
        int[] icons = {R.drawable.pad_vibration, R.drawable.pad_mute, R.drawable.pad_sound};
        // After every click, the stored mode and the icon change together, and three clicks bring
        // the control back to the default.
        for (int i = 0; i < 3; i++) {
            sound.performClick();
            assertEquals(modes[i], AppSettings.getKeyboardSoundMode(app));
            assertEquals(icons[i], shadowOf(sound.getDrawable()).getCreatedFromResId());
        }
        sound.performClick(); // vibrate; the running keypad's next key follows it
        ((android.view.ViewGroup) main.findViewById(R.id.view_tab_mode)).getChildAt(3).performClick();
        idle();
        // The keypad is tab 3; pressing its "5" key in vibrate mode vibrates for 30 ms.
        ArrayList<View> five = new ArrayList<>();
        shown().getView().findViewsWithText(five, "5", View.FIND_VIEWS_WITH_TEXT);
        five.get(0).performClick();
        assertEquals(30, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    /** Each row opens its screen; the policy row opens the policy URL. */
    @Test
    public void rowsOpenTheirScreens() {
        // These rows replace settings with a fragment; back() pops each one before the next tap.
        tap("Call Buttons");
        assertTrue(shown() instanceof CallButtonsFragment);
        back();
        tap("Fake Call");
        assertTrue(shown() instanceof FakeCallFragment);
        back();
        tap("Change Wallpaper");
        assertTrue(shown() instanceof WallpaperFragment);
        back();
        // These rows start activities instead; a null class means the row opens a web page,
        // checked by the intent's data string.
        String[] rows = {"English", "Block Numbers", "Privacy Policy"};
        String[] opened = {LanguageActivity.class.getName(), BlockListActivity.class.getName(), null};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (opened[i] != null) assertEquals(opened[i], next.getComponent().getClassName());
            else assertEquals("https://policy.example/privacy", next.getDataString());
        }
    }

    /** The recorder list shows the empty text, then the recordings folder's file. */
    @Test
    public void recorderListShowsEmptyTextThenFile() throws Exception {
        // While the folder has no files, the list shows its empty text.
        tap("Recorder List");
        assertTrue(shown() instanceof RecorderListFragment);
        assertNotNull(row("No recordings yet"));
        back();
        // getFolder gives the folder the list reads; mkdirs creates it if needed, and an empty
        // file is enough to be listed when the screen reopens.
        File folder = RecorderListFragment.getFolder(app);
        folder.mkdirs();
        new File(folder, "call_0100.m4a").createNewFile();
        tap("Recorder List");
        assertNotNull(row("call_0100.m4a"));
        assertNull(row("No recordings yet"));
    }

    /** The rate dialog opens; five stars open the store page, fewer only thank. */
    @Test
    public void rateDialogOpensAndSendsHighRatingsToTheStore() {
        tap("Rate App");
        // Five stars close the dialog at once and start a view intent for the app's store page;
        // three stars start nothing and show a thank-you toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        FakeCallFragmentTest.find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5);
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        tap("Rate App");
        FakeCallFragmentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RatingBar.class).setRating(3);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    /** The dark theme switch stores the dark look and hands over to ThemeApplyActivity. */
    @Test
    public void darkThemeSwitchOpensThemeApply() {
        ((SettingItemView) row("Dark Theme")).getViewSwitch().performClick();
        assertFalse(AppSettings.isDarkTheme(app)); // true means the light UI
        // The same click stores the value, starts ThemeApplyActivity and finishes main.
        assertEquals(ThemeApplyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
