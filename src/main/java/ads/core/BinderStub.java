/*
 * Base class for incoming binder calls. For an app-defined code, it first checks that the call's
 * interface token matches this stub's descriptor, then passes the call to handleTransaction. For a
 * system code, it first gives Binder's own handling a chance and passes the call on only if Binder
 * declines it.
 */
package ads.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of the binder stubs: checks the caller's interface token, then hands the call on. */
public abstract class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        // Registering this object under the descriptor makes queryLocalInterface return it
        // directly to callers in the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // System codes (ping, dump, interface query) carry no token and go to Binder first.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // If Binder handles the system code, the subclass is skipped; otherwise the subclass
            // sees the code too.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the token in the parcel does not
            // match this descriptor, so mismatched calls never reach handleTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply, flags);
    }

    /** Returns false for a code it does not know. */
    protected abstract boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
