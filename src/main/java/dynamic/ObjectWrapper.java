/*
 * Wraps an object as a binder so it can cross processes as a handle with no methods of its own. A
 * Stub registers itself under a fixed descriptor when built. asInterface uses that descriptor to
 * give back the same Stub inside its own process and a Proxy, which only holds the remote binder,
 * anywhere else.
 */
package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** An object handed over the binder as an opaque handle. */
public interface ObjectWrapper extends IInterface {
    /** The binder side of a local wrapper. */
    abstract class Stub extends Binder implements ObjectWrapper {
        private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface find this stub within
            // its own process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Null gives null, a same-process binder its local wrapper, any other binder a proxy. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy implements ObjectWrapper {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
