/*
 * Used as a catchingAsync fallback. It turns a failure wrapped in ExecutionException into a future
 * failed with the wrapped cause, so later steps see the underlying error type.
 */
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/** Fails with the cause an ExecutionException wraps, so the real error reaches later steps. */
public final class ExecutionUnwrapper implements AsyncTransform<ExecutionException, Object> {
    @Override
    public ListenableFuture<Object> apply(ExecutionException error) {
        return FutureUtils.immediateFailed(error.getCause());
    }
}
