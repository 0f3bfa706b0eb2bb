package ads.core;

import android.os.IBinder;

/** Media content living behind a binder of another process. */
final class MediaContentProxy implements MediaContent {
    private final IBinder remote;

    MediaContentProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the remote binder itself, so passing this object over IPC sends the original
        // remote reference.
        return this.remote;
    }
}
