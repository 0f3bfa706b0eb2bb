/*
 * Checks the binder stub and proxy pair for a native ad view delegate. Calls made through a proxy
 * around the stub must reach the stub's methods in order, with their arguments intact, and
 * asInterface must return a local stub itself. The second test drives transact directly with
 * hand-built parcels: an unknown code, a wrong interface token, and a parcel with data left over
 * after the arguments.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dynamic.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewDelegateStubTest {
    /**
     * The descriptor the stub checks first in every incoming parcel; data() writes it with
     * writeInterfaceToken.
     */
    private static final String TOKEN = "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate";

    /**
     * Logs each call as a short string, so order and arguments can be checked with one list
     * comparison.
     */
    static class Recorder extends NativeAdViewDelegateStub {
        final List<String> calls = new ArrayList<>();
        ObjectWrapper view;

        public void setAssetView(String name, ObjectWrapper v) { calls.add("set " + name); view = v; }
        public ObjectWrapper getAssetView(String name) { calls.add("get " + name); return view; }
        /**
         * Logs whether the ad wrapper is the very object stored by setAssetView; the test expects
         * "ad true", so the proxy must pass the same object through.
         */
        public void setNativeAd(ObjectWrapper ad) { calls.add("ad " + (ad == view)); }
        public void destroy() { calls.add("destroy"); }
        public void registerClickView(ObjectWrapper v) { }
        public void setAdChoicesView(ObjectWrapper v) { }
        public void setMediaContent(MediaContent m) { calls.add("media " + m); }
        public void unregisterNativeAd(ObjectWrapper ad) { }
    }

    @Test
    public void proxyCallsReachTheDelegate() {
        Recorder stub = new Recorder();
        // For a local stub, asInterface gives back the stub itself rather than wrapping it in a
        // proxy.
        assertSame(stub, NativeAdViewDelegateStub.asInterface(stub));
        NativeAdViewDelegate proxy = new NativeAdViewDelegateProxy(stub);
        ObjectWrapper wrapper = new ObjectWrapper.Stub() { };

        proxy.setAssetView("headline", wrapper);
        assertSame(wrapper, proxy.getAssetView("headline"));
        proxy.setNativeAd(wrapper);
        proxy.destroy();
        proxy.setMediaContent(null);
        assertEquals(Arrays.asList("set headline", "get headline", "ad true", "destroy", "media null"), stub.calls);
    }

    @Test
    public void unknownCodeWrongTokenAndLeftoverData() throws Exception {
        Recorder stub = new Recorder();
        Parcel reply = Parcel.obtain();
        // 42 is not one of the stub's codes, so transact returns false and leaves the reply empty.
        assertFalse(stub.transact(42, data(TOKEN), reply, 0));
        assertEquals(0, reply.dataSize());

        // A wrong token must raise SecurityException. Then code 3, called with the right token, a
        // null binder and an extra int, must raise BadParcelableException because data remains
        // unread. In none of these cases does a call reach the recorder.
        expect(SecurityException.class, stub, 4, data("wrong.Token"));
        Parcel extra = data(TOKEN);
        extra.writeStrongBinder(null);
        extra.writeInt(1);
        expect(BadParcelableException.class, stub, 3, extra);
        assertTrue(stub.calls.isEmpty());
    }

    private static Parcel data(String token) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        return data;
    }

    /** The failure may be thrown, or written into the reply as a remote binder does. */
    private static void expect(Class<? extends RuntimeException> type, Recorder stub, int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        try {
            // If transact throws, the catch checks the type. Otherwise the reply is rewound and
            // readException rethrows any exception written into it, and reaching fail means there
            // was none.
            stub.transact(code, data, reply, 0);
            reply.setDataPosition(0);
            reply.readException();
            fail("no " + type.getSimpleName());
        } catch (RuntimeException e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }
}
