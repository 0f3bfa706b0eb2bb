// Stand-in for the Google Mobile Ads SDK's response parser, which reads the service's raw answer:
// here the answer is passed on as it is.
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

public final class ResponseParser implements AsyncTransform<Object, Object> {
    @Override
    public ListenableFuture<Object> apply(Object response) {
        return FutureUtils.immediate(response);
    }
}
