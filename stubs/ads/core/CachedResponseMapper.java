// Stand-in for the Google Mobile Ads SDK's mapper from a cached response to ad signals: here the
// response is passed on as it is.
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

public final class CachedResponseMapper implements AsyncTransform<Object, Object> {
    @Override
    public ListenableFuture<Object> apply(Object response) {
        return FutureUtils.immediate(response);
    }
}
