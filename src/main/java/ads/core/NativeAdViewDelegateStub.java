/*
 * Binder server stub for the native ad view delegate interface. handleTransaction decodes each
 * incoming transaction code into a call on the abstract delegate methods and writes a success
 * reply. asInterface serves the client side: it returns the local object when the binder lives in
 * this process and a proxy otherwise. Both sides depend on the same descriptor string given to the
 * base class.
 */
package ads.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import dynamic.ObjectWrapper;

public abstract class NativeAdViewDelegateStub extends BinderStub implements NativeAdViewDelegate {
    public NativeAdViewDelegateStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    public static NativeAdViewDelegate asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        // A same-process object of the right type is used directly without parcel marshalling;
        // anything else, including a local object of another type, gets NativeAdViewDelegateProxy.
        if (queryLocalInterface instanceof NativeAdViewDelegate) {
            return (NativeAdViewDelegate) queryLocalInterface;
        }
        return new NativeAdViewDelegateProxy(iBinder);
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Arguments are read in the exact order the caller wrote them and checked with
        // enforceNoDataAvail before the delegate runs, so any change to a read order must match
        // the writer.
        switch (code) {
            case 1:
                String assetName = data.readString();
                ObjectWrapper assetView = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                // Code 1 sets the view for the named asset.
                setAssetView(assetName, assetView);
                reply.writeNoException();
                return true;
            case 2:
                String requestedName = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                ObjectWrapper result = getAssetView(requestedName);
                reply.writeNoException();
                // Code 2 is the only code that returns data: writeNoException goes first, then the
                // asset view, and readers must expect that order.
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            case 3:
                ObjectWrapper nativeAd = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                setNativeAd(nativeAd);
                reply.writeNoException();
                return true;
            case 4:
                // Code 4 carries no arguments, so destroy runs without a data check.
                destroy();
                reply.writeNoException();
                return true;
            case 5:
                // Arguments are read and ignored.
                ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // Both the binder and the int are still consumed so that enforceNoDataAvail sees a
                // fully read parcel.
                data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                reply.writeNoException();
                return true;
            case 6:
                ObjectWrapper clickView = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                registerClickView(clickView);
                reply.writeNoException();
                return true;
            case 7:
                ObjectWrapper adChoicesView = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                setAdChoicesView(adChoicesView);
                reply.writeNoException();
                return true;
            case 8:
                IBinder readStrongBinder = data.readStrongBinder();
                MediaContent mediaContent;
                // A null binder becomes a null MediaContent; otherwise the same local-or-proxy
                // rule as asInterface applies, using the media content descriptor.
                if (readStrongBinder == null) {
                    mediaContent = null;
                } else {
                    IInterface mediaInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                    mediaContent = mediaInterface instanceof MediaContent ? (MediaContent) mediaInterface : new MediaContentProxy(readStrongBinder);
                }
                ParcelUtils.enforceNoDataAvail(data);
                setMediaContent(mediaContent);
                reply.writeNoException();
                return true;
            case 9:
                ObjectWrapper unregistered = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                unregisterNativeAd(unregistered);
                reply.writeNoException();
                return true;
            default:
                // Any code not listed returns false, leaving the transaction unhandled by this
                // stub.
                return false;
        }
    }
}
