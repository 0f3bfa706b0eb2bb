// Stand-in for the Google Mobile Ads SDK's JS engine function: with no JS engine here, every call
// fails.
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

public final class JsFunction implements AsyncTransform<Object, Object> {
    private final String name;

    public JsFunction(String name) {
        this.name = name;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        return FutureUtils.immediateFailed(new UnsupportedOperationException("No JS engine to run " + this.name));
    }
}
