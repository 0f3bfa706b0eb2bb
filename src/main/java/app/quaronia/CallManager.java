/*
 * Process-wide singleton that keeps the list of tracked telecom Calls and which one is current,
 * and forwards user actions to that call or to the InCallService. trackCall and untrackCall
 * maintain the list and register a shared Call.Callback, so any tracked call's state change
 * triggers a notification. Listeners always receive the current call's state, not the state of the
 * call that changed. Mute and audio route need the InCallService remembered by trackCall; before
 * that they do nothing.
 */
package app.quaronia;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.VideoProfile;

import java.util.ArrayList;

import app.listener.CallStateListener;

/**
 * The calls the app shows, and the current one (the last tracked). Every action on a call goes
 * through here; listeners hear the current call's state whenever it may have changed.
 */
public class CallManager {
    private static CallManager instance;

    private final ArrayList<Call> calls = new ArrayList<>();
    private final ArrayList<CallStateListener> listeners = new ArrayList<>();
    private Call currentCall;
    private InCallService inCallService;

    /**
     * One callback instance serves every call, so unregisterCallback in untrackCall removes
     * exactly what trackCall added.
     */
    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            notifyListeners();
        }
    };

    public static CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public static int getCallState(Call call) {
        // From Android 12 (S) the state is read from Call.Details, since Call.getState is
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return call.getDetails().getState();
        }
        return call.getState();
    }

    /** The current call's state, -1 when there is none. */
    public int getState() {
        return currentCall == null ? -1 : getCallState(currentCall);
    }

    /** Makes the call current. context is the InCallService, used for mute and audio route. */
    public void trackCall(Call call, Context context) {
        // Any other Context, including null, leaves the stored service unchanged; answer relies on
        // this when it passes inCallService back in.
        if (context instanceof InCallService) {
            inCallService = (InCallService) context;
        }
        // A call tracked twice is registered once but still becomes current again.
        if (!calls.contains(call)) {
            calls.add(call);
            call.registerCallback(callback);
        }
        currentCall = call;
        notifyListeners();
    }

    /** Forgets the call; the last remaining call becomes current. */
    public void untrackCall(Call call) {
        if (calls.remove(call)) {
            call.unregisterCallback(callback);
        }
        if (currentCall == call) {
            // Example: with calls [A, B] and B current, untracking B makes A current, while
            // untracking A leaves B current.
            currentCall = calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
        notifyListeners();
    }

    /** The call's number, "" when it has none (private number, no call). */
    public String getCallNumber(Call call) {
        if (call == null) return "";
        Uri handle = call.getDetails().getHandle();
        // For a tel: handle this is the part after the scheme, e.g. "tel:5551234" gives "5551234".
        return handle == null ? "" : handle.getSchemeSpecificPart();
    }

    /** The current call, null when there is none. */
    public Call getCurrentCall() {
        return currentCall;
    }

    public String getCurrentNumber() {
        return getCallNumber(currentCall);
    }

    public String getNumber() {
        return getCurrentNumber();
    }

    public void addListener(CallStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        int state = getState();
        // Iterates a copy so a listener may add or remove listeners from inside onStateChanged.
        for (CallStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    public void acceptCall() {
        if (currentCall != null) currentCall.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    /** Rejects the current call while it rings, hangs it up otherwise. */
    public void endCall() {
        if (currentCall == null) return;
        // reject(false, null) declines without a text message; disconnect ends the call in any
        // other state.
        if (getState() == Call.STATE_RINGING) {
            currentCall.reject(false, null);
        } else {
            currentCall.disconnect();
        }
    }

    /** Declines the current (ringing) call and sends the caller this text. */
    public void rejectWithMessage(String text) {
        if (currentCall != null) currentCall.reject(true, text);
    }

    public void hold() {
        if (currentCall != null) currentCall.hold();
    }

    public void unhold() {
        if (currentCall != null) currentCall.unhold();
    }

    public void playDtmf(char digit) {
        if (currentCall != null) currentCall.playDtmfTone(digit);
    }

    public void stopDtmf() {
        if (currentCall != null) currentCall.stopDtmfTone();
    }

    public void setMuted(boolean muted) {
        if (inCallService != null) inCallService.setMuted(muted);
    }

    public void setSpeaker(boolean on) {
        if (inCallService != null) {
            // Off routes to wired headset or earpiece, whichever the platform picks.
            inCallService.setAudioRoute(on ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE);
        }
    }

    // Call waiting: the user's answer to a second call that rings while one is active.

    /** Hangs up the active call, answers the waiting one and makes it current. */
    public void endActiveAndAnswer(Call waiting) {
        for (Call call : new ArrayList<>(calls)) {
            // Only calls in STATE_ACTIVE are touched; held calls and the waiting call stay as they
            // are. A copy is iterated so the list may change while looping.
            if (call != waiting && getCallState(call) == Call.STATE_ACTIVE) call.disconnect();
        }
        answer(waiting);
    }

    /** Puts the active call on hold, answers the waiting one and makes it current. */
    public void holdActiveAndAnswer(Call waiting) {
        for (Call call : new ArrayList<>(calls)) {
            if (call != waiting && getCallState(call) == Call.STATE_ACTIVE) call.hold();
        }
        answer(waiting);
    }

    /** Declines the waiting call; the active call stays current. */
    public void reject(Call waiting) {
        waiting.reject(false, null);
    }

    private void answer(Call waiting) {
        // Answered before being tracked; trackCall then makes it current and notifies listeners.
        waiting.answer(VideoProfile.STATE_AUDIO_ONLY);
        trackCall(waiting, inCallService);
    }
}
