package app.quaronia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;

import com.android.internal.telecom.IInCallAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {
    private final List<String> telecom = new ArrayList<>();
    private final List<Integer> heard = new ArrayList<>();
    private CallManager manager;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(CallManager.class, "instance", null);
        manager = CallManager.getInstance();
        manager.addListener(heard::add);
    }

    /** A call in the given state whose requests to Telecom are logged as "number request". */
    private Call call(String number, int state) {
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(number + " " + method.getName());
                    return null;
                });
        Call call = ReflectionHelpers.callConstructor(Call.class, from(Phone.class, null), from(String.class, number),
                from(InCallAdapter.class, new InCallAdapter(adapter)), from(int.class, state), from(String.class, "test"), from(int.class, 35));
        shadowOf(call).setDetails(new Call.Details(state, number, Uri.fromParts("tel", number, null), 0, null, 0, null,
                0, 0, null, 0L, null, 0, null, null, null, 0L, null, 0, 0, null));
        return call;
    }

    @Test
    public void endCallRejectsARingingCallAndHangsUpAnActiveOne() {
        assertEquals(-1, manager.getState());
        assertEquals("", manager.getCurrentNumber());

        Call ringing = call("5550100", Call.STATE_RINGING);
        manager.trackCall(ringing, null);
        manager.endCall();
        manager.untrackCall(ringing);
        manager.trackCall(call("5550111", Call.STATE_ACTIVE), null);
        manager.endCall();

        assertEquals(List.of("5550100 rejectCall", "5550111 disconnectCall"), telecom);
        assertEquals("5550111", manager.getNumber());
        assertEquals(List.of(Call.STATE_RINGING, -1, Call.STATE_ACTIVE), heard);
    }

    @Test
    public void waitingCallIsHeldOverEndedOverOrRejected() {
        Call active = call("5550100", Call.STATE_ACTIVE);
        manager.trackCall(active, null);

        manager.reject(call("5550122", Call.STATE_RINGING));
        assertEquals("5550100", manager.getCurrentNumber());

        manager.holdActiveAndAnswer(call("5550133", Call.STATE_RINGING));
        assertEquals("5550133", manager.getCurrentNumber());

        manager.endActiveAndAnswer(call("5550144", Call.STATE_RINGING));
        assertEquals("5550144", manager.getCurrentNumber());

        assertEquals(List.of("5550122 rejectCall", "5550100 holdCall", "5550133 answerCall",
                "5550100 disconnectCall", "5550144 answerCall"), telecom);
    }
}
