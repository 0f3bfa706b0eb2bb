/*
 * Three constant Flag instances, each built with Boolean.FALSE as its argument; the class holds no
 * other state.
 */
package ads.core;

/** Flags that switch pings between the direct and the asynchronous path. */
public final class RemoteFlags {
    public static final Flag ASYNC_IMPRESSION_PINGS = new Flag(Boolean.FALSE);
    public static final Flag WEBVIEW_PING_CHECK = new Flag(Boolean.FALSE);
    public static final Flag ASYNC_CLICK_PINGS = new Flag(Boolean.FALSE);
}
