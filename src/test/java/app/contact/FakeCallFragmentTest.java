/*
 * Tests FakeCallFragment and the FakeCallActivity it schedules. A name and a delay chosen on the
 * form produce a call intent once the delay has passed, and the call screen vibrates and, once
 * answered, counts the call time. The photo tile asks for permissions, opens the picker and crops
 * through UCropActivity, and each later call gets the cropped file. The fragment goes into a bare
 * host activity in the instance initializer, and timing runs on the paused main looper advanced by
 * idleFor, so delays are measured in looper time. NATIVE graphics mode gives real bitmap encoding
 * and decoding for the photo test.
 */
package app.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;

import com.yalantis.ucrop.UCropActivity;
import com.zentelin.icaller.callscreen.iphonedialer.FakeCallActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.time.Duration;

import app.quaronia.DelayPicker;
import app.quaronia.SlideToActionView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FakeCallFragmentTest {
    /**
     * JUnit builds a new instance per test, so every test has its own host and fragment.
     */
    private final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    private final FakeCallFragment fragment = new FakeCallFragment();

    {
        // commitNow attaches the fragment's view at once, so view(id) works from a test's first
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // FakeCallActivity shows over the lock screen (an unlocked shadow keyguard rejects its null callback).
        shadowOf(host.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    private static void idleFor(long ms) throws InterruptedException {
        // A zero duration sleeps 20 ms on the real clock for background loads, then runs only what
        // is due now; a non-zero duration advances looper time alone.
        Thread.sleep(ms == 0 ? 20 : 0); // Glide loads on its own threads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the first view of the type in depth-first order, or null; SettingsFragmentTest uses
     * it too.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Drags the knob past the end (full) or a third of the way, then lets go. */
    public static void slide(View slider, boolean full) {
        // All events run at mid-height, and the down event's x equals half the height. For a
        // 600×100 slider, the down is at (50, 50) and the move and up are at (1200, 50) for a full
        // slide, or (200, 50) for a partial one.
        float y = slider.getHeight() / 2f, x = full ? slider.getWidth() * 2 : slider.getWidth() / 3f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? y : x, y, 0));
    }

    private <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Clicks the control with id 5642, advances 100 ms, and returns the next started activity,
     * which is null while the call is still pending.
     */
    private Intent done() throws InterruptedException {
        view(5642).performClick();
        idleFor(100);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void doneRingsAfterTheDelayAndSlideToAnswerStartsTheTimer() throws Exception {
        // With the 5 s delay, done's 100 ms plus 4800 ms (4.9 s) start nothing, and 200 ms more
        // (5.1 s) start the call.
        this.<EditText>view(223).setText("Bob");
        find(fragment.getView(), DelayPicker.class).getChildAt(1).performClick(); // 5 s
        done();
        idleFor(4800);
        assertNull(shadowOf(host).getNextStartedActivity());
        idleFor(200);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(FakeCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Bob", call.getStringExtra("data_name"));

        // Left within its first 300 ms, the screen never starts ringing.
        Robolectric.buildActivity(FakeCallActivity.class, call).setup().pause();
        idleFor(500);
        assertFalse(shadowOf(host.getSystemService(Vibrator.class)).isVibrating());

        // A second call screen left open does start ringing, and its vibration is recorded.
        ActivityController<FakeCallActivity> controller = Robolectric.buildActivity(FakeCallActivity.class, call).setup();
        FakeCallActivity ringing = controller.get();
        idleFor(500);
        // On and off in turn: the off steps are still.
        assertEquals((Object) ReflectionHelpers.callInstanceMethod(VibrationEffect.createWaveform(new long[]{0, 100, 200, 0, 200, 100, 0}, 2),
                "getSegments"), ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
        // The status text is the second child of the container with id 456456.
        TextView status = (TextView) ((ViewGroup) ringing.findViewById(456456)).getChildAt(1);
        SlideToActionView slider = find(ringing.getWindow().getDecorView(), SlideToActionView.class);
        // A full slide answers: the slider is hidden and the status shows the elapsed time. After
        // the activity is destroyed, two more seconds leave "00:03" unchanged.
        slide(slider, true);
        idleFor(2500);
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals("00:03", status.getText().toString());
        controller.pause().stop().destroy();
        idleFor(2000);
        assertEquals("00:03", status.getText().toString());
    }

    @Test
    public void thePhotoPickerOpensOnceThePermissionPromptIsAnsweredEvenWhenDenied() {
        // Without granted permissions, the tap records a permission request, and the next activity
        // started for a result is the prompt rather than the picker.
        view(1214).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertNotEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction()); // the prompt
        // All three permissions are answered as denied (-1), and the picker opens anyway.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    /** Taps the photo (media and audio permissions granted), picks the image, returns the crop it starts. */
    private Intent pickPhoto(Uri picked) throws InterruptedException {
        // Granting these first skips the prompt, so the tap goes straight to the picker.
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.RECORD_AUDIO");
        view(1214).performClick();
        // Delivers the picked URI as the picker's result, which makes the fragment start the crop
        // activity.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        for (int i = 0; i < 10; i++) idleFor(0); // the preview's early load of the unwritten crop fails
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theCropResultReachesTheFormAndEachCallGetsThePhoto() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 800×600 PNG is registered as the picked URI's content, so the crop activity has a
        // real image to decode.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(host.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        Intent crop = pickPhoto(picked);
        // Creating UCropActivity gives its result code and intent, which are passed back to the
        // host as the crop result.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).create().get());
        shadowOf(host).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
        // A fake call deletes its photo when it closes; the next one still gets it.
        Robolectric.buildActivity(FakeCallActivity.class, done()).create().destroy();
        // Every done() starts a new call intent; the second call's data_photo file must still
        // decode after the first call activity was destroyed.
        assertNotNull(BitmapFactory.decodeStream(new FileInputStream(done().getStringExtra("data_photo"))));

        // A cancelled crop wrote no file: the form shows the placeholder and the call gets no photo.
        crop = pickPhoto(picked);
        shadowOf(host).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // After the cancel, the tile shows im_add_photo again.
        ImageView preview = view(1214);
        assertEquals(R.drawable.im_add_photo, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertNull(done().getStringExtra("data_photo"));
    }
}
