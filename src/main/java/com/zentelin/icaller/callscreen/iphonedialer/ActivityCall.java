/*
 * Builds the call screen in code and keeps it in step with CallManager's current call. onCreate
 * picks a BaseCallScreen by the stored style and registers this activity as the screen's listener
 * and with CallManager and EventBus. bind then reads the current number and state. onStateChanged
 * rebinds when the current number has changed, skips a state that is already shown, and switches
 * between the ringing, dialing, ended and in-call layouts. User actions go straight to
 * CallManager, and onDestroy undoes the registrations.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callscreen.CallActionScreen;
import app.listener.ActionResult;
import app.listener.CallActionListener;
import app.listener.CallStateListener;
import app.quaronia.AppSettings;
import app.quaronia.BackgroundManager;
import app.quaronia.BaseCallScreen;
import app.quaronia.CallEvent;
import app.quaronia.CallManager;
import app.quaronia.CallScreenView;
import app.quaronia.CallerNameLookup;
import app.quaronia.ContactPanel;
import app.quaronia.GalaxyCallScreen;
import app.quaronia.ScreenUtils;
import app.quaronia.SlideCallScreen;
import common.BaseActivity;

/**
 * The call screen: the wallpaper behind the call-screen style chosen in Call Buttons, bound to
 * CallManager's current call. Answer/decline and the in-call controls go to CallManager; the screen
 * follows the call's state and closes when no call is left.
 */
public class ActivityCall extends BaseActivity implements CallStateListener, CallActionListener, ActionResult {
    /** The chosen style, read by CallActionButtons while the screen is built (0 and 1 have images). */
    public static int buttonStyle;

    /**
     * Main-thread handler shared by the duration ticker and the delayed finish.
     * removeCallbacksAndMessages(null) clears both at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout root;
    private BackgroundManager background;
    private BaseCallScreen screen;
    private View keypad;
    /**
     * The number the screen currently shows. onStateChanged compares it with CallManager's current
     * number to notice a switch to another call.
     */
    private String boundNumber;
    /**
     * The state last drawn. -2 matches no state, so the first onStateChanged after a bind always
     * redraws. -1 is handled as "no call".
     */
    private int shownState = -2;
    /**
     * Toggled here and pushed to CallManager. They are not read back from the call, so a new
     * activity starts with both off.
     */
    private boolean muted, speakerOn;

    /**
     * Shows the time since the call connected and reschedules itself every second. It stops when
     * the handler is cleared or there is no current call.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            Call call = CallManager.getInstance().getCurrentCall();
            if (call == null) return;
            long since = call.getDetails().getConnectTimeMillis();
            // Connected 75,400 ms ago gives 75. A connect time of 0 or less shows 0, and Math.max
            // below turns a negative difference into 0.
            int seconds = since > 0 ? (int) ((System.currentTimeMillis() - since) / 1000) : 0;
            screen.setStatus(ScreenUtils.formatDuration(Math.max(0, seconds)));
            handler.postDelayed(this, 1000);
        }
    };

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ActivityCall.class);
        // NEW_TASK allows the call screen to be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        root = new RelativeLayout(this);
        root.setBackgroundResource(R.color.call_background);
        background = new BackgroundManager(root);
        // Stored in the static field before createScreen, so the views the screen builds can read
        // the style.
        buttonStyle = AppSettings.getCallButtonStyle(this);
        // 0 and 1 give CallActionScreen, 3 SlideCallScreen, 4 GalaxyCallScreen, 5 CallScreenView
        // with true. Any other value, 2 included, gives a plain CallScreenView.
        screen = createScreen(buttonStyle);
        root.addView(screen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        screen.setCallListener(this);
        screen.setActionScreenResult(this);
        CallManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        // Runs last, after all listeners are set, so the first state drawn already has the screen
        // fully wired.
        bind();
    }

    private BaseCallScreen createScreen(int style) {
        switch (style) {
            case 0:
            case 1:
                return new CallActionScreen(this);
            case 3:
                return new SlideCallScreen(this);
            case 4:
                return new GalaxyCallScreen(this);
            case 5:
                return new CallScreenView(this, true);
            default:
                return new CallScreenView(this);
        }
    }

    /** Over the lock screen (without unlocking it), screen on, drawn under transparent bars. */
    private void setupWindow() {
        // From API 27 the Activity methods are used; older versions get the equivalent window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // With LAYOUT_STABLE, LAYOUT_FULLSCREEN and NO_LIMITS, the content draws behind the status
        // and navigation bars, which are made transparent below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Shows the current call: name (or number), photo and the line for its state. */
    private void bind() {
        CallManager manager = CallManager.getInstance();
        boundNumber = manager.getCurrentNumber();
        String[] info = CallerNameLookup.lookup(this, boundNumber);
        // A blank looked-up name falls back to the number; index 1 of the lookup goes in as the
        // third argument.
        screen.setCallerInfo(info[0].isEmpty() ? boundNumber : info[0], "", info[1]);
        // Resetting makes the following onStateChanged redraw even if the new call is in the same
        // state as the one shown before.
        shownState = -2;
        onStateChanged(manager.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallEvent event) {
        bind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bind();
    }

    @Override
    public void onStateChanged(int state) {
        // Another call became current (the one on top ended): show that one.
        if (state != -1 && !CallManager.getInstance().getCurrentNumber().equals(boundNumber)) {
            bind();
            return;
        }
        if (state == shownState) return;
        shownState = state;
        // Clears the ticker and any pending finish before drawing the new state. Active and held
        // both go through the default branch, which restarts the ticker, and a state arriving
        // within a second of an end cancels the finish.
        handler.removeCallbacksAndMessages(null);
        switch (state) {
            case Call.STATE_RINGING:
                screen.showContent();
                screen.setStatus(getString(R.string.is_calling));
                break;
            case Call.STATE_NEW:
            case Call.STATE_CONNECTING:
            case Call.STATE_DIALING:
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                screen.resetContent();
                screen.releaseContent();
                screen.setStatus(getString(R.string.dialing));
                break;
            case Call.STATE_DISCONNECTING:
            case Call.STATE_DISCONNECTED:
            case -1:
                screen.setStatus(getString(R.string.call_ended));
                // Leaves the end line on screen for one second before closing.
                handler.postDelayed(this::finish, 1000);
                break;
            default:
                // Active or on hold: the controls and the duration.
                screen.hideContent();
                screen.releaseContent();
                // Draws the duration at once, then the ticker repeats every second.
                ticker.run();
        }
        // Runs after every redraw, so the hold control follows shownState.
        showControlStates();
    }

    private void showControlStates() {
        screen.setControlStates(muted, speakerOn, shownState == Call.STATE_HOLDING, false);
    }

    @Override
    public void onAccept() {
        CallManager.getInstance().acceptCall();
    }

    @Override
    public void onDecline() {
        CallManager.getInstance().endCall();
    }

    @Override
    public void onMessage(String text) {
        CallManager.getInstance().rejectWithMessage(text);
    }

    @Override
    public void onAccepted() {
        CallManager.getInstance().acceptCall();
    }

    @Override
    public void onEnded() {
        CallManager.getInstance().endCall();
    }

    @Override
    public void onMuted() {
        muted = !muted;
        CallManager.getInstance().setMuted(muted);
        // The screen is refreshed with the new flags right away, without waiting for any report
        // from the call.
        showControlStates();
    }

    @Override
    public void onSpeaker() {
        speakerOn = !speakerOn;
        CallManager.getInstance().setSpeaker(speakerOn);
        showControlStates();
    }

    @Override
    public void onHold() {
        // The hold toggle follows the call's state, which Telecom reports back.
        if (shownState == Call.STATE_HOLDING) CallManager.getInstance().unhold();
        else CallManager.getInstance().hold();
    }

    @Override
    public void onKeypad() {
        // The same method opens and closes the pad: the first call adds it over everything and the
        // second removes it. The pad's Hide button calls it too.
        if (keypad == null) {
            keypad = createKeypad();
            root.addView(keypad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            root.removeView(keypad);
            keypad = null;
        }
    }

    @Override
    public void onAddCall() {
        // Each call adds a new panel on top of the root.
        ContactPanel panel = new ContactPanel(this);
        root.addView(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panel.show();
    }

    /** DTMF pad over the screen: a key plays its tone while pressed; Hide closes the pad. */
    @SuppressLint("ClickableViewAccessibility")
    private View createKeypad() {
        int width = ScreenUtils.getScreenWidth(this);
        LinearLayout pad = new LinearLayout(this);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setGravity(Gravity.CENTER);
        // 0xE6 alpha is about 90 % opaque black. Making the pad clickable keeps touches from
        // reaching the call screen underneath.
        pad.setBackgroundColor(0xE6000000);
        pad.setClickable(true);
        // Shows the keys pressed so far; each press appends its character.
        TextView typed = keypadText("", width / 14);
        pad.addView(typed, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index r*3+c walks the keys in rows of three: r=3, c=0 gives index 9, which is '*'.
        String keys = "123456789*0#";
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(this);
            pad.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, width / 5);
            for (int c = 0; c < 3; c++) {
                final char key = keys.charAt(r * 3 + c);
                TextView button = keypadText(String.valueOf(key), width / 12);
                // A touch listener is used instead of a click listener so the tone starts on press
                // and stops on release or cancel. Returning true keeps the UP event coming to this
                // key.
                button.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        CallManager.getInstance().playDtmf(key);
                        typed.append(String.valueOf(key));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        CallManager.getInstance().stopDtmf();
                    }
                    return true;
                });
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        TextView hide = keypadText(getString(R.string.hide), width / 22);
        hide.setOnClickListener(v -> onKeypad());
        pad.addView(hide, ViewGroup.LayoutParams.MATCH_PARENT, width / 6);
        return pad;
    }

    private TextView keypadText(String text, int sizePx) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // The sizes given here are raw pixels derived from the screen width, not sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The background is paused and resumed along with the activity's foreground state.
        background.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        background.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        background.release();
        // Drops any pending tick or finish so that neither runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
