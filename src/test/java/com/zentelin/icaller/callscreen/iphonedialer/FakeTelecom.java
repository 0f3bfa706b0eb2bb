/*
 * Plays Telecom's side of calls for the tests. The constructor binds CallService and installs an
 * IInCallAdapter proxy. addCall and update send ParcelableCall snapshots through the service
 * binder, and the proxy turns the app's requests on a call back into state updates. A call's
 * number serves as both its id and its tel: handle. Each step that delivers a call is followed by
 * idle, so posted callbacks and lookup threads finish first.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.zentelin.icaller.callscreen.iphonedialer.Service.CallService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.ContactsProviderStandIn;

/**
 * Telecom's part for the tests and the start runner: binds CallService through its InCallService
 * binder, adds calls (id = number), and does what the app asks of a call by updating it, as Telecom
 * would. Each request is kept as "number request" (or "request argument").
 */
public class FakeTelecom {
    /**
     * Recorded in the order the app makes requests; the first argument leads when it is a String,
     * as call ids are.
     */
    public final List<String> requests = new ArrayList<>();
    public final CallService service = Robolectric.setupService(CallService.class);
    private final IInCallService binder;
    /**
     * parcel reads this on every later update, so a call keeps the direction it was added with.
     */
    private final List<String> outgoing = new ArrayList<>();

    public FakeTelecom() throws Exception {
        // Without Robolectric's own Phone, the adapter below makes the real one.
        ReflectionHelpers.setField(service, "mPhone", null);
        // onBind returns the InCallService binder; asInterface wraps it, so the calls below go
        // straight to the service.
        binder = IInCallService.Stub.asInterface(service.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        binder.setInCallAdapter((IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    // Requests without arguments are neither recorded nor answered.
                    if (args == null) return null;
                    String name = method.getName();
                    requests.add(args[0] instanceof String ? args[0] + " " + name : name + " " + args[0]);
                    // For example, answerCall("5550100") updates that call to STATE_ACTIVE,
                    // holdCall to STATE_HOLDING, and rejectCall or disconnectCall to
                    // STATE_DISCONNECTED; any other request gets -1 and is only recorded.
                    int state = name.matches("answerCall|unholdCall") ? Call.STATE_ACTIVE : name.equals("holdCall")
                            ? Call.STATE_HOLDING : name.matches("reject.*|disconnectCall") ? Call.STATE_DISCONNECTED : -1;
                    if (state != -1) update((String) args[0], state);
                    return null;
                }));
        // Lets the service handle the new adapter on the main looper before any call is added.
        idle();
    }

    public void addCall(String number, int state, boolean isOutgoing) throws Exception {
        if (isOutgoing) outgoing.add(number);
        binder.addCall(parcel(number, state));
        idle();
    }

    /** Telecom reports the call's new state (handled on the next idle). */
    public void update(String number, int state) throws Exception {
        binder.updateCall(parcel(number, state));
    }

    private ParcelableCall parcel(String number, int state) {
        // Connect time is set only for active calls; the remaining lists are empty and the cause
        // is UNKNOWN, so every field the parcel carries is filled.
        return new ParcelableCall.ParcelableCallBuilder().setId(number).setState(state)
                .setHandle(Uri.fromParts("tel", number, null)).setCallDirection(outgoing.contains(number)
                        ? Call.Details.DIRECTION_OUTGOING : Call.Details.DIRECTION_INCOMING)
                .setConnectTimeMillis(state == Call.STATE_ACTIVE ? System.currentTimeMillis() : 0)
                .setDisconnectCause(new DisconnectCause(DisconnectCause.UNKNOWN)).setCannedSmsResponses(Collections.emptyList())
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList()).createParcelableCall();
    }

    /** Registers the contacts provider stand-in holding these (number, name) pairs. */
    public static void contacts(String... numberAndName) {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < numberAndName.length; i += 2) {
            ContentValues row = new ContentValues();
            // The id is the pair's even index (0, 2, 4...), so each pair becomes its own contact;
            // an odd-length argument list throws ArrayIndexOutOfBoundsException on the last name.
            row.put(Phone.CONTACT_ID, i);
            row.put(Phone.NUMBER, numberAndName[i]);
            row.put(Phone.DISPLAY_NAME, numberAndName[i + 1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
        }
    }

    /** Runs the main looper, letting the app's worker threads (caller lookups) finish in between. */
    public static void idle() throws InterruptedException {
        // Three passes cover chains in which a finished worker posts to the main thread, which
        // then starts more work. Worker threads are found by their default "Thread-" name, and
        // each join waits at most 5 s.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("Thread-") && thread != Thread.currentThread()) thread.join(5000);
            }
        }
    }
}
