/*
 * Handles the telecom framework's call events, deciding for each new call whether to show a
 * waiting-call chooser, open the call screen, or only post a notification. Each call taken on is
 * passed to CallManager, the shared stateCallback is registered on it, and the caller may be
 * spoken aloud by a text-to-speech engine. The callNotifier built in onCreate is shared by the
 * callback, onCallAdded and onCallRemoved, so none of them may run before onCreate. When a call is
 * removed, it is untracked and the notification is either cancelled or refreshed for the call that
 * remains.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Service;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.telecom.Call;
import android.telecom.InCallService;
import android.util.Log;

import com.zentelin.icaller.callscreen.iphonedialer.ActivityCall;
import com.zentelin.icaller.callscreen.iphonedialer.PendingCallActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import q3.ErrorLogger;

import app.quaronia.AppSettings;
import app.quaronia.CallManager;
import app.quaronia.CallNotifier;
import app.quaronia.CallerNameLookup;

import app.listener.WaitingCallListener;

public class CallService extends InCallService {

    /**
     * Created in onCreate and used until onDestroy cancels its notification.
     */
    private CallNotifier callNotifier;


    /**
     * One instance is shared by every call it is registered on, so each state change of any of
     * those calls reposts the same notification.
     */
    private final Call.Callback stateCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            // Refresh the call notification on every state change
            callNotifier.postCallNotification(false, false);
        }
    };

    /**
     * Holds only the engine from the latest announcement; onDestroy shuts it down.
     */
    public TextToSpeech tts;

    /**
     * Walks the string by code point, so surrogate pairs count as one character; an empty string
     * returns true, and a null one throws NullPointerException.
     */
    public static boolean isBlank(String s) {
        int strLen = s.length();
        int codePoint;
        for (int i = 0; i < strLen; i += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        callNotifier = new CallNotifier(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("CallService", "onDestroy: ");
        callNotifier.cancelNotification();
        if (tts != null) tts.shutdown();
    }

    /**
     * From Android Q the call's direction is read directly. On older versions, direction is
     * guessed from the current state: connecting, dialing or selecting a phone account counts as
     * outgoing, so an outgoing call that is already active reads as incoming there.
     */
    private boolean isOutgoing(Call call) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return call.getDetails().getCallDirection() == Call.Details.DIRECTION_OUTGOING;
        }
        List<Integer> outboundStates = new ArrayList<>();
        outboundStates.add(Call.STATE_CONNECTING);
        outboundStates.add(Call.STATE_DIALING);
        outboundStates.add(Call.STATE_SELECT_PHONE_ACCOUNT);
        return outboundStates.contains(CallManager.getCallState(call));
    }

    /**
     * A null intent is ignored rather than passed to startActivity.
     */
    public static void launchIntent(Context context, Intent intent) {
        if (intent == null) return;
        context.startActivity(intent);
    }

    /**
     * Nothing is spoken when the announce setting is off.
     */
    public void announceCaller(final String caller) {
        if (!AppSettings.isAnnounceCallerEnabled(this)) return;
        final String text;

        // Only the first element of the lookup result is used, and an empty name falls back to
        // "Unknown Caller" whatever the number is.
        String name = CallerNameLookup.lookup(this, caller)[0];
        if (!name.isEmpty()) {
            text = name + " is calling you";
        } else {
            if (!isBlank(caller)) {
                caller.isEmpty();
            }
            text = "Unknown Caller";
        }
        Log.d("CallService", "announceCaller: " + text);
        // A new engine is created on every announcement and replaces the previous one, which is
        // shut down first.
        if (tts != null) tts.shutdown();
        // Speaking happens later, inside onInit; if initialisation reports ERROR, nothing is said.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.getDefault());
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    @Override
    public void onCallAdded(final Call call) {
        super.onCallAdded(call);

        Log.d("CallService", "onCallAdded: " + CallManager.getInstance().getState());

        Intent intent;
        // While a call is already active, a new incoming call is not tracked or watched until the user
        // accepts or holds it. Rejecting leaves it untracked.
        if (CallManager.getInstance().getState() == Call.STATE_ACTIVE && !isOutgoing(call)) {
            // A call is already active: let the user decide what to do with the new one
            intent = PendingCallActivity.createIntent(this, new WaitingCallListener() {
                @Override
                public void onReject() {
                    Log.d("CallService", "onReject: ");
                    CallManager.getInstance().reject(call);
                }

                @Override
                public void onAccept() {
                    Log.d("CallService", "onAccept: ");
                    CallManager.getInstance().endActiveAndAnswer(call);
                    call.registerCallback(stateCallback);
                }

                @Override
                public void onHold() {
                    Log.d("CallService", "onHold: ");
                    CallManager.getInstance().holdActiveAndAnswer(call);
                    call.registerCallback(stateCallback);
                }
            }, callerLabel(call));
        } else {
            CallManager.getInstance().trackCall(call, this);

            call.registerCallback(stateCallback);

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            boolean isLocked = keyguardManager.isDeviceLocked();

            // The number comes from CallManager after trackCall, not from the call argument
            // itself.
            final String caller = CallManager.getInstance().getCurrentNumber();

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // The screen being off, the device being locked, or the call being outgoing each skip
            // the notification-only setting.
            if (!powerManager.isInteractive() || isOutgoing(call) || isLocked) {
                // Screen off, device locked or outgoing call: open the call screen directly
                try {

                    // Outgoing calls are never announced.
                    if (!isOutgoing(call)) {
                        announceCaller(caller);
                    }
                    // The notification is posted before the launch, so it stays if the screen
                    // opens. If no activity can take the intent, the notification is posted again
                    // with its first flag true.
                    callNotifier.postCallNotification(false, false);
                    launchIntent(this, ActivityCall.createIntent(this));
                } catch (ActivityNotFoundException e) {
                    // Could not open the call screen, send a notification instead
                    callNotifier.postCallNotification(true, false);
                }
                return;
            }
            announceCaller(caller);
            // With this setting on, no call screen is opened. Any exception is logged, and the
            // method still returns without launching.
            if (AppSettings.showCallAsNotification(this)) {
                try {
                    callNotifier.postCallNotification(true, true);
                    return;
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    return;
                }
            }
            callNotifier.postCallNotification(false, false);
            intent = ActivityCall.createIntent(this);
        }
        // Reached from the waiting-call branch and from an incoming call on an unlocked,
        // interactive device with the setting off.
        launchIntent(this, intent);
    }


    /** The contact's name for the call's number, else the number. */
    private String callerLabel(Call call) {
        String number = CallManager.getInstance().getCallNumber(call);
        String name = CallerNameLookup.lookup(this, number)[0];
        // For example, a number with no contact match gives back the number itself.
        return name.isEmpty() ? number : name;
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);

        Log.d("CallService", "onCallRemoved: ");
        // The notification is cancelled when no call is left, else it shows the remaining one.
        CallManager.getInstance().untrackCall(call);
        if (CallManager.getInstance().getState() == -1) callNotifier.cancelNotification();
        else callNotifier.postCallNotification(false, false);
    }
}
