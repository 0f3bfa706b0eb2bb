// Stand-in for the Google Mobile Ads SDK's mapper from a loaded response to the request's ad signals:
// here the response is passed on as it is.
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

public final class AdResponseMapper implements AsyncTransform<Object, Object> {
    public AdResponseMapper(AdRequestParcel request) {
    }

    @Override
    public ListenableFuture<Object> apply(Object response) {
        return FutureUtils.immediate(response);
    }
}
