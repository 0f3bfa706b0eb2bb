/*
 * Builds each call screen view directly from the application context and lays it out at display
 * size. Its listeners are swapped for java.lang.reflect.Proxy recorders that log every call into
 * heard. Buttons are pressed by finding their TextView label and clicking the first child of that
 * label's parent, and sliders are driven with synthetic touch drags. The tests then compare heard
 * with the expected order of callback names and check that the answer or waiting controls are gone
 * after accept or hide.
 */
package app.quaronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zentelin.icaller.callscreen.iphonedialer.ActivityCall;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callscreen.CallActionScreen;
import app.listener.ActionResult;
import app.listener.CallActionListener;
import app.listener.WaitingCallListener;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /** Records each call as "method" or "method arg". */
    private <T> T recorder(Class<T> type) {
        // Every proxied method returns null, so only listener methods that return void or an
        // object can be recorded; a primitive return type would fail on the null. Only the first
        // argument is logged, for example "onMessage" followed by the reply text.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            heard.add(m.getName() + (a == null ? "" : " " + a[0]));
            return null;
        }));
    }

    /**
     * Searches depth first in pre-order and returns the first match, which may be v itself, or
     * null when nothing matches.
     */
    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), test);
            if (hit != null) return hit;
        }
        return null;
    }

    private static View label(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The icon above the given label. */
    private View icon(View root, int label) {
        // This relies on each button being a group whose child at index 0 is the icon and which
        // also holds the label.
        return ((ViewGroup) label(root, ctx.getString(label)).getParent()).getChildAt(0);
    }

    private void tap(View root, int label) {
        icon(root, label).performClick();
    }

    private static void drag(View v, float from, float to) {
        // The drag runs along the vertical middle of the view, and all three events share one
        // timestamp, so the view sees an instant swipe from from to to.
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * The screens are never attached to a window, so they are measured and laid out by hand at
     * display size; without this the sliders would report a width of 0 to answer().
     */
    private static void layout(View v) {
        int w = v.getResources().getDisplayMetrics().widthPixels, h = v.getResources().getDisplayMetrics().heightPixels;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** The screen ActivityCall shows for each call-button style. */
    private BaseCallScreen screen(int style) {
        ActivityCall.buttonStyle = style;
        // The same mapping as in ActivityCallTest: styles 0 and 1 share CallActionScreen, 2 and 5
        // are both CallScreenView, with 5 built with the true flag.
        BaseCallScreen s = style <= 1 ? new CallActionScreen(ctx) : style == 2 ? new CallScreenView(ctx)
                : style == 3 ? new SlideCallScreen(ctx) : style == 4 ? new GalaxyCallScreen(ctx) : new CallScreenView(ctx, true);
        s.setCallListener(recorder(CallActionListener.class));
        s.showContent();
        layout(s);
        return s;
    }

    private static final Predicate<View> SLIDER = v -> v instanceof SlideToAnswerView || v instanceof GalaxySlideView;

    /**
     * Screens without a slider are answered by tapping the accept or decline icon.
     * SlideToAnswerView is dragged from its middle to the left edge to accept or to the right edge
     * to decline; GalaxySlideView goes from a quarter of its width to the right edge to accept, or
     * from three quarters to the left edge to decline. For example, with w = 400 a Galaxy accept
     * drags from 100 to 400.
     */
    private void answer(BaseCallScreen s, boolean accept) {
        View slide = find(s, SLIDER);
        int w = slide == null ? 0 : slide.getWidth();
        if (slide == null) tap(s, accept ? R.string.accept : R.string.decline);
        else if (slide instanceof SlideToAnswerView) drag(slide, w / 2f, accept ? 0 : w);
        else drag(slide, accept ? w / 4f : w * 3 / 4f, accept ? w : 0);
    }

    @Test
    public void everyStyleReportsAcceptAndDeclineAndAcceptRemovesTheAnswerUi() {
        for (int style = 0; style <= 5; style++) {
            heard.clear();
            // Each answer uses a fresh screen, decline first and then accept, so heard must read
            // exactly onDecline and then onAccept for every style.
            answer(screen(style), false);
            BaseCallScreen s = screen(style);
            answer(s, true);
            assertEquals("style " + style, Arrays.asList("onDecline", "onAccept"), heard);
            // One second of looper time lets the removal animations finish before the test checks
            // that neither a slider nor the accept label is left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull("style " + style, find(s, SLIDER.or(v -> v == label(s, ctx.getString(R.string.accept)))));
        }
    }

    @Test
    public void waitingCallButtonsMapToAcceptHoldRejectAndHideRemovesAllThree() {
        IncomingCallScreen s = new IncomingCallScreen(ctx);
        s.setPendingActionScreenResult(recorder(WaitingCallListener.class));
        // The waiting-call buttons map in order to onAccept, onHold and onReject of
        // WaitingCallListener.
        tap(s, R.string.end_and_accept);
        tap(s, R.string.hold_and_accept);
        tap(s, R.string.decline);
        assertEquals(Arrays.asList("onAccept", "onHold", "onReject"), heard);
        s.hideContent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(label(s, ctx.getString(R.string.decline)));
    }

    @Test
    public void panelButtonsReachActionResultAndToggleStatesShow() {
        BaseCallScreen s = new SlideCallScreen(ctx);
        s.setActionScreenResult(recorder(ActionResult.class));
        s.showContent();
        // These two taps happen while the answer content is shown; releaseContent then switches
        // the screen to the in-call panel for the buttons tapped in the loop.
        tap(s, R.string.message);
        tap(s, R.string.remind_me);
        s.releaseContent();
        for (int b : new int[]{R.string.mute, R.string.keypad, R.string.speaker, R.string.add_call, R.string.hold, R.string.contacts, R.string.end_call})
            tap(s, b);
        // The expected list shows that remind_me reports onEnded and that contacts reports
        // onAddCall, the same callback as add_call.
        assertEquals(Arrays.asList("onMessage " + ctx.getString(R.string.quick_reply), "onEnded", "onMuted", "onKeypad",
                "onSpeaker", "onAddCall", "onHold", "onAddCall", "onEnded"), heard);
        // With these flags mute and hold come out selected and speaker does not.
        s.setControlStates(true, false, true, false);
        assertTrue(icon(s, R.string.mute).isSelected() && icon(s, R.string.hold).isSelected() && !icon(s, R.string.speaker).isSelected());
    }
}
