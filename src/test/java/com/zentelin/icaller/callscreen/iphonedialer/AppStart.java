/*
 * Drives the app in Robolectric the way a user would and records each screen it reaches. launch
 * seeds contacts, call-log rows and the blocked-number provider, and can pre-grant the
 * permissions, the dialer role and the terms flag; it then follows the chain of started activities
 * from SplashActivity. incomingCall rings a call through FakeTelecom and opens whatever screen the
 * service starts. Every screen goes through capture, which walks the view tree for visible text
 * and renders the decor view to a PNG. settle pumps the main looper until the app starts its next
 * activity.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.CallLog;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BlockedNumberProviderStandIn;
import standin.CallLogProviderStandIn;
import standin.WallpaperServerStandIn;

/**
 * Starts the app the way its users reach it and shows what they see; not part of the test run.
 *   mvn -q test -Dtest=AppStart#launch [-Dstart.granted=true]
 *   mvn -q test -Dtest=AppStart#incomingCall -Dstart.number=5550100
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {

    /**
     * Android starts the app from the launcher: Robolectric creates MyApplication (the manifest's
     * application), then SplashActivity; every screen the routing reaches is shown in turn, until one
     * waits for the user. With start.granted=true the user agreed to the terms on an earlier run and
     * granted the five permissions and the default-dialer role, so the run reaches OptionActivity.
     */
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // These numbers match the call-log rows inserted below, so each logged call has a contact
        // entry.
        FakeTelecom.contacts("5550100", "Jane Appleseed", "5550133", "Bob Stone");
        // Providers are registered before the inserts and before any activity queries these
        // authorities.
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(BlockedNumberProviderStandIn.class, BlockedNumberContract.AUTHORITY);
        // Each entry is {number, call type}, giving one outgoing and one missed call for 5550100
        // and one incoming call for 5550133, all stamped with the current time.
        for (Object[] call : new Object[][]{{"5550100", CallLog.Calls.OUTGOING_TYPE}, {"5550100", CallLog.Calls.MISSED_TYPE},
                {"5550133", CallLog.Calls.INCOMING_TYPE}}) {
            ContentValues row = new ContentValues();
            row.put(CallLog.Calls.NUMBER, (String) call[0]);
            row.put(CallLog.Calls.TYPE, (Integer) call[1]);
            row.put(CallLog.Calls.DATE, System.currentTimeMillis());
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        }
        WallpaperServerStandIn.start(app);
        // Boolean.getBoolean reads a JVM system property, so without -Dstart.granted=true this
        // block is skipped and the run starts like a fresh install.
        if (Boolean.getBoolean("start.granted")) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
            shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
            shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
            // commit writes synchronously, so the flag is stored before SplashActivity is built
            // below.
            app.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        }
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        // Loops as long as the previous screen started another activity; the counter only numbers
        // the saved images, e.g. launch-1-SplashActivity.png.
        for (int screen = 1; next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // settle runs before capture so delayed work and background loads have finished when
            // the screen is drawn; it returns null after 30 s with nothing started, which ends the
            // loop.
            next = settle(app);
            capture(activity, "launch-" + screen + "-" + type.getSimpleName());
            // An intent without a component is an implicit request to the system, which is not
            // built as an activity here, so the walk prints its action and stops.
            if (next != null && next.getComponent() == null) {
                System.out.println("Asks the system: " + next.getAction());
                next = null;
            }
        }
    }

    /** Runs the main looper, letting worker threads finish, until a screen is started or 30 s have passed. */
    private static Intent settle(Application app) throws InterruptedException {
        // 300 rounds of 100 ms of looper time give the 30 s bound; the 1 ms real sleep lets worker
        // threads post their results between rounds.
        for (int ms = 0; ms < 30000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** Telecom binds CallService (the app holds the dialer role) and a call rings from start.number. */
    @Test
    public void incomingCall() throws Exception {
        // Falls back to 5550100 when -Dstart.number is not given.
        String number = System.getProperty("start.number", "5550100");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        FakeTelecom.contacts(number, "Jane Appleseed");
        // The activity the service starts for the ringing call is queued on the shadow application
        // and read back below.
        new FakeTelecom().addCall(number, Call.STATE_RINGING, false);
        show(shadowOf(app).getNextStartedActivity(), "incoming-call");
    }

    /** Starts the activity of the intent, prints its visible texts and saves it under target/screens. */
    static void show(Intent intent, String name) throws Exception {
        if (intent == null) {
            System.out.println("No screen was started");
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets caller lookups on worker threads finish and reach the UI before the screen is
        // drawn.
        FakeTelecom.idle();
        capture(activity, name);
    }

    /** Prints the activity's visible texts and saves it under target/screens. */
    static void capture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Shows: " + texts);
        // The bitmap takes the decor view's laid-out size; for w360dp at xhdpi (2x) that is 720 px
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and each run overwrites images
        // of the same name.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk in layout order; isShown is false when the view or any ancestor is not
     * visible, so hidden subtrees are skipped whole. Buttons and EditTexts are TextView
     * subclasses, so their labels and contents are collected too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
