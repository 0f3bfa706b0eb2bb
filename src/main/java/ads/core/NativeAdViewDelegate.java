/*
 * Binder-facing interface of the native ad view's delegate. It lets views and the native ad be
 * registered and unregistered, and asset views be set and read back by name.
 */
package ads.core;

import android.os.IInterface;

import dynamic.ObjectWrapper;

/** The native ad view's delegate, callable across the binder. No method throws RemoteException. */
public interface NativeAdViewDelegate extends IInterface {
    void setAssetView(String assetName, ObjectWrapper assetView);

    ObjectWrapper getAssetView(String assetName);

    void setNativeAd(ObjectWrapper nativeAd);

    void destroy();

    void registerClickView(ObjectWrapper clickView);

    void setAdChoicesView(ObjectWrapper adChoicesView);

    void setMediaContent(MediaContent mediaContent);

    void unregisterNativeAd(ObjectWrapper nativeAd);
}
