/*
 * Client side of the native ad view delegate. Each call writes the interface token, then its
 * arguments, makes a synchronous transaction with a fixed code, and checks the reply for a remote
 * exception. Only getAssetView reads a result back. The codes and the order arguments are written
 * in must match what the remote stub reads, or the call is misread or rejected. A RemoteException
 * is rethrown as a RuntimeException because the interface methods declare no checked exceptions.
 */
package ads.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

/** Calls a delegate behind a binder, writing the token and arguments in the order the stub reads them. */
final class NativeAdViewDelegateProxy implements NativeAdViewDelegate {
    private final IBinder remote;

    NativeAdViewDelegateProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void setAssetView(String assetName, ObjectWrapper assetView) {
        Parcel data = newData();
        data.writeString(assetName);
        ParcelUtils.writeStrongInterface(data, assetView);
        // The reply carries nothing beyond the exception marker, so it is recycled at once.
        transact(1, data).recycle();
    }

    @Override
    public ObjectWrapper getAssetView(String assetName) {
        Parcel data = newData();
        data.writeString(assetName);
        Parcel reply = transact(2, data);
        // The result comes back as a strong binder and is turned into an ObjectWrapper through the
        // stub's asInterface.
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return result;
    }

    @Override
    public void setNativeAd(ObjectWrapper nativeAd) {
        sendInterface(3, nativeAd);
    }

    @Override
    public void destroy() {
        transact(4, newData()).recycle();
    }

    @Override
    public void registerClickView(ObjectWrapper clickView) {
        sendInterface(6, clickView);
    }

    @Override
    public void setAdChoicesView(ObjectWrapper adChoicesView) {
        sendInterface(7, adChoicesView);
    }

    @Override
    public void setMediaContent(MediaContent mediaContent) {
        sendInterface(8, mediaContent);
    }

    @Override
    public void unregisterNativeAd(ObjectWrapper nativeAd) {
        sendInterface(9, nativeAd);
    }

    /**
     * Shared path for the one-interface calls: token, then a single strong interface, then the
     * transaction.
     */
    private void sendInterface(int code, IInterface argument) {
        Parcel data = newData();
        ParcelUtils.writeStrongInterface(data, argument);
        transact(code, data).recycle();
    }

    private Parcel newData() {
        Parcel data = Parcel.obtain();
        // The remote's enforceInterface compares against this descriptor, so it must stay
        // identical to the stub's.
        data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        return data;
    }

    /** Returns the reply positioned after the exception marker; an exception in the reply is thrown. */
    private Parcel transact(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that blocks until the remote writes its reply.
            this.remote.transact(code, data, reply, 0);
            // readException throws the exception the remote wrote into the reply, if any.
            // Otherwise it leaves the reply positioned at the first result value.
            reply.readException();
        } catch (RemoteException e) {
            // rethrowAsRuntimeException returns a RuntimeException wrapping the binder failure,
            // which is thrown here.
            throw e.rethrowAsRuntimeException();
        } finally {
            // The request parcel is recycled whether or not the call threw. The caller owns the
            // returned reply and must recycle it.
            data.recycle();
        }
        return reply;
    }
}
