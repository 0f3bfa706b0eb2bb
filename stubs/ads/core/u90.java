// Stand-in for the Google Mobile Ads SDK's query-info generator (obfuscated as ads.core.u90):
// b(callback) generates the query info. No SDK is present, so the callback always gets a failure,
// posted to the main looper.
package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class u90 {
    public u90(Context context, x4.c_2 format, Object request, String adUnitId) {
    }

    public void b(r5.b_2 callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure("Google Mobile Ads SDK is not available"));
    }
}
