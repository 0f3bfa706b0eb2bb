/*
 * Exercises the in-call service through FakeTelecom. setUp clears CallManager's static instance by
 * reflection and registers Jane for 5550100; each test then adds calls whose state drives
 * notifications, activities, speech and the torch. A notification button press is simulated by
 * sending CallReceiver the matching app-prefixed action and then draining the looper.
 * telecom.requests records what reached each call as "number method", and startedActivity reads
 * the next activity started, or null.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telecom.Call;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentelin.icaller.callscreen.iphonedialer.ActivityCall;
import com.zentelin.icaller.callscreen.iphonedialer.FakeTelecom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.time.Duration;
import java.util.List;

import app.quaronia.AppSettings;
import app.quaronia.CallManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeTelecom telecom;

    @Before
    public void setUp() throws Exception {
        // CallManager keeps a static singleton; clearing it means no calls or listeners from the
        // previous test remain.
        ReflectionHelpers.setStaticField(CallManager.class, "instance", null);
        FakeTelecom.contacts("5550100", "Jane");
        telecom = new FakeTelecom();
    }

    private void notificationAction(String action) throws Exception {
        // The action is the package prefix plus a suffix, e.g. "DECLINE_CALL" gives
        // com.zentelin.icaller.callscreen.iphonedialer.DECLINE_CALL.
        new CallReceiver().onReceive(app, new Intent("com.zentelin.icaller.callscreen.iphonedialer." + action));
        FakeTelecom.idle();
    }

    private String startedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last call; with nothing started it gives null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bannerModePostsOnlyTheNotificationWhoseDeclineEndsTheCallUnlessLocked() throws Exception {
        AppSettings.setBannerStyle(app, true);
        telecom.addCall("5550100", Call.STATE_RINGING, false);
        // In banner style on an unlocked device, a ringing call opens no full-screen activity.
        assertNull(startedActivity());
        // The service posts the call under id 12325 on the high-priority channel.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12325);
        assertEquals("simple_dialer_call_high_priority", n.getChannelId());
        // contentView is a RemoteViews; applying it inflates a real view so the texts and the
        // accept button can be read.
        View view = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Jane", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("is calling", ((TextView) view.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.accept).getVisibility());

        notificationAction("DECLINE_CALL");
        // Decline reaches the call only as rejectCall.
        assertEquals(List.of("5550100 rejectCall"), telecom.requests);
        // The notification is cancelled once the call is declined.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12325));

        // On a locked device the banner setting is bypassed and ActivityCall is started for the
        // next ringing call.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceLocked(true);
        telecom.addCall("5550111", Call.STATE_RINGING, false);
        assertEquals(ActivityCall.class.getName(), startedActivity());
    }

    @Test
    public void announceCallerSpeaksTheNameOfIncomingCallsOnly() throws Exception {
        AppSettings.setAnnounceCaller(app, true);
        // An outgoing dialing call creates no speech engine, so tts stays null.
        telecom.addCall("5550111", Call.STATE_DIALING, true);
        assertNull(telecom.service.tts);

        telecom.addCall("5550100", Call.STATE_RINGING, false);
        TextToSpeech first = telecom.service.tts;
        // Nothing is spoken until the init listener reports SUCCESS; calling it here delivers that
        // result.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Jane is calling you", shadowOf(first).getLastSpokenText());
        // Each announcement's engine is shut down by the next one, the last by the service's end.
        telecom.addCall("5550122", Call.STATE_RINGING, false);
        assertTrue(shadowOf(first).isShutdown());
        telecom.service.onDestroy();
        assertTrue(shadowOf(telecom.service.tts).isShutdown());
    }

    @Test
    public void flashAlertBlinksWhileRingingAndStopsWhenAcceptedFromTheNotification() throws Exception {
        // A camera that reports a flash unit, registered as id "0", so the torch can be switched.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager torch = telecom.service.getSystemService(CameraManager.class);
        shadowOf(torch).addCamera("0", camera);
        AppSettings.setFlashAlert(app, true);
        AppSettings.setBannerStyle(app, true);
        telecom.addCall("5550100", Call.STATE_RINGING, false);
        // Ringing turns the torch on at once; within 300 ms it is off again, which is the blink.
        assertTrue(shadowOf(torch).getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(shadowOf(torch).getTorchMode("0"));

        // Accept answers the call and opens ActivityCall.
        notificationAction("ACCEPT_CALL");
        assertEquals(List.of("5550100 answerCall"), telecom.requests);
        assertEquals(ActivityCall.class.getName(), startedActivity());
        // A further second of looper time with the torch still off shows that blinking stopped on
        // accept rather than pausing between blinks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(torch).getTorchMode("0"));
    }
}
