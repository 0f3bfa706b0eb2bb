/*
 * Runs ActivityCall and PendingCallActivity end to end through FakeTelecom. addCall and update
 * push call states into the app, the app starts a screen, and started() builds that screen from
 * the next started intent. Taps go to labelled controls, and each action the app sends to a call
 * is logged in telecom.requests. texts() flattens the visible text into one "|"-joined string, so
 * screen content can be checked with startsWith. setUp clears the CallManager and EventBus
 * singletons by reflection so that calls and subscribers from one test do not carry over into the
 * next.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telecom.Call;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import app.callscreen.CallActionScreen;
import app.quaronia.AppSettings;
import app.quaronia.CallManager;
import app.quaronia.CallScreenView;
import app.quaronia.ContactPanel;
import app.quaronia.GalaxyCallScreen;
import app.quaronia.SlideCallScreen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeTelecom telecom;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CallManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Maps numbers to display names, and those names are the first text each call screen
        // shows.
        FakeTelecom.contacts("5550100", "Jane", "5550133", "Bob");
        telecom = new FakeTelecom();
    }

    /** The screen the service started, created and shown. */
    private Activity started(Class<? extends Activity> type) {
        // The intent is only peeked here, to check which activity was started, and is consumed by
        // getNextStartedActivity on the following line.
        assertEquals(type.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The shown texts, each followed by "|". */
    private static String texts(View view) {
        // Hidden subtrees add nothing, so the string holds only what is on screen; a TextView ends
        // the descent because its own text is taken.
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static View find(View view, Class<?> type, String text) {
        // A null text matches any view of the type. When a text is given, the view is cast to
        // TextView, so a type that is not a TextView must be used only with null.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the button labelled so: the label itself, or the icon above it. */
    private static void tap(Activity activity, String label) throws Exception {
        View text = find(activity.getWindow().getDecorView(), TextView.class, label);
        (text.hasOnClickListeners() ? text : ((ViewGroup) text.getParent()).getChildAt(0)).performClick();
        // FakeTelecom.idle runs after every tap, so the resulting request and screen update are in
        // place before the next assertion.
        FakeTelecom.idle();
    }

    @Test
    public void ringingCallOpensTheSavedStyleAcceptAnswersAndHangingUpClosesIt() throws Exception {
        AppSettings.setStyle(app, 1);
        telecom.addCall("5550100", Call.STATE_RINGING, false);
        Activity screen = started(ActivityCall.class);
        // The ringing screen shows the contact name and then "is calling", in the saved style 1,
        // and it is allowed over the lock screen.
        assertTrue(shown(screen), shown(screen).startsWith("Jane|is calling|"));
        assertEquals(1, ActivityCall.buttonStyle);
        assertTrue(shadowOf(screen).getShowWhenLocked());

        tap(screen, "Accept");
        assertEquals(List.of("5550100 answerCall"), telecom.requests);
        // After answering, the second text is the call timer, which starts at "00:0".
        assertTrue(shown(screen), shown(screen).startsWith("Jane|00:0"));

        telecom.update("5550100", Call.STATE_DISCONNECTED);
        FakeTelecom.idle();
        // On disconnect the notification with id 12325 is cancelled and "Call ended" is shown; the
        // screen finishes only after about a second of looper time.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12325));
        assertTrue(shown(screen).startsWith("Jane|Call ended|"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachSavedStyleBuildsItsScreen() {
        Class<?>[] screens = {CallActionScreen.class, CallActionScreen.class, CallScreenView.class,
                SlideCallScreen.class, GalaxyCallScreen.class, CallScreenView.class};
        for (int style = 0; style < screens.length; style++) {
            AppSettings.setStyle(app, style);
            // A fresh ActivityCall is built for each saved style, and the style's screen is the
            // last child of the root content view.
            ViewGroup content = Robolectric.buildActivity(ActivityCall.class).setup().get().findViewById(android.R.id.content);
            ViewGroup root = (ViewGroup) content.getChildAt(0);
            assertEquals(screens[style], root.getChildAt(root.getChildCount() - 1).getClass());
        }
    }

    @Test
    public void outgoingCallShowsDialingThenTheControlsReachTheCallAndAddCallDialsAnother() throws Exception {
        telecom.addCall("5550100", Call.STATE_DIALING, true);
        Activity screen = started(ActivityCall.class);
        // An outgoing call starts on "Dialing…", and the controls are tapped after the call has
        // become active.
        assertTrue(shown(screen), shown(screen).startsWith("Jane|Dialing…|"));
        telecom.update("5550100", Call.STATE_ACTIVE);

        // Tapping hold twice sends holdCall and then unholdCall; keypad opens the digit pad, whose
        // "5" key sends playDtmfTone on touch down and stopDtmfTone on touch up.
        for (String control : new String[]{"mute", "speaker", "hold", "hold", "keypad"}) tap(screen, control);
        View five = find(screen.getWindow().getDecorView(), TextView.class, "5");
        five.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        five.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tap(screen, "Hide");
        // "add call" opens a ContactPanel, and a second dialing call then starts its own
        // ActivityCall.
        tap(screen, "add call");
        assertNotNull(find(screen.getWindow().getDecorView(), ContactPanel.class, null));
        telecom.addCall("5550133", Call.STATE_DIALING, true);
        assertTrue(shown(started(ActivityCall.class)).startsWith("Bob|Dialing…|"));
        // End on the first screen disconnects the newest call, 5550133, not the first one: the
        // action goes to the current call.
        tap(screen, "End");

        assertEquals(List.of("mute true", "setAudioRoute 8", "5550100 holdCall", "5550100 unholdCall",
                "5550100 playDtmfTone", "5550100 stopDtmfTone", "5550133 disconnectCall"), telecom.requests);
    }

    @Test
    public void callWaitingDeclinesHoldsOrEndsTheActiveCall() throws Exception {
        // Robolectric's keyguard needs a lock to dismiss when PendingCallActivity asks it to.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        telecom.addCall("5550100", Call.STATE_ACTIVE, false);
        Activity screen = started(ActivityCall.class);

        telecom.addCall("5550122", Call.STATE_RINGING, false);
        // Declining a waiting call rejects only that call, and the active call's notification
        // stays.
        tap(started(PendingCallActivity.class), "Decline");
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12325));
        telecom.addCall("5550133", Call.STATE_RINGING, false);
        Activity waiting = started(PendingCallActivity.class);
        assertTrue(shown(waiting), shown(waiting).startsWith("Bob|is calling|"));
        tap(waiting, "Hold & Accept");
        // Hold & Accept holds the active call and answers the waiting one, and the main screen
        // then shows the new caller with a running timer.
        assertTrue(shown(screen), shown(screen).startsWith("Bob|00:0"));
        telecom.addCall("5550144", Call.STATE_RINGING, false);
        // End & Accept disconnects the current call, 5550133, and answers 5550144, which becomes
        // CallManager's current number.
        tap(started(PendingCallActivity.class), "End & Accept");

        assertEquals(List.of("5550122 rejectCall", "5550100 holdCall", "5550133 answerCall",
                "5550133 disconnectCall", "5550144 answerCall"), telecom.requests);
        assertEquals("5550144", CallManager.getInstance().getCurrentNumber());
    }

    /** Near the ear the waiting screen keeps one proximity lock; once it closes, the lock and the sensor are let go. */
    @Test
    public void waitingScreenLetsGoOfTheProximityLockAndSensorWhenItCloses() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        telecom.addCall("5550100", Call.STATE_ACTIVE, false);
        started(ActivityCall.class);
        telecom.addCall("5550133", Call.STATE_RINGING, false);
        ActivityController<PendingCallActivity> waiting = Robolectric.buildActivity(PendingCallActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();

        // A proximity reading of 0 counts as near. A second near event must not create a new wake
        // lock, so the latest lock is still the same held instance.
        SensorEvent near = SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build();
        shadowOf(sensors).sendSensorEventToListeners(near);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        shadowOf(sensors).sendSensorEventToListeners(near);
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(lock.isHeld());

        tap(waiting.get(), "Hold & Accept");
        // After the waiting screen is paused, stopped and destroyed, the wake lock is released and
        // no sensor listeners remain registered.
        waiting.pause().stop().destroy();
        assertFalse(lock.isHeld());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
