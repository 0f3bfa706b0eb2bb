// Stand-in for the Google Mobile Ads SDK's query-info generator: generate(callback) generates the
// query info. No SDK is present, so the callback always gets a failure, posted to the main looper.
package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class QueryInfoGenerator {
    public QueryInfoGenerator(Context context, x4.AdFormat format, Object request, String adUnitId) {
    }

    public void generate(r5.QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure("Google Mobile Ads SDK is not available"));
    }
}
