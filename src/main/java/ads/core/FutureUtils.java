/*
 * Thin pass-throughs to Guava's Futures that wrap each returned future as a ChainableFuture, so
 * results stay AsyncResult-typed across chained steps. immediate and immediateFailed make
 * completed futures. transformAsync runs a step on the given executor after the input succeeds.
 * catching and catchingAsync substitute a fallback only when the failure is an instance of the
 * given type; other failures pass through. withTimeout fails with TimeoutException and cancels the
 * input if the time runs out first. addCallback wraps nothing because it returns nothing.
 */
package ads.core;

import com.google.common.base.Function;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Guava's Futures, each result wrapped as a ChainableFuture. */
public final class FutureUtils {
    public static <V> ChainableFuture<V> immediate(V value) {
        return ChainableFuture.from(Futures.immediateFuture(value));
    }

    public static <V> ChainableFuture<V> immediateFailed(Throwable error) {
        return ChainableFuture.from(Futures.immediateFailedFuture(error));
    }

    public static <I, O> ChainableFuture<O> transformAsync(ListenableFuture<I> input, AsyncTransform<? super I, ? extends O> transform, Executor executor) {
        return ChainableFuture.from(Futures.transformAsync(input, transform, executor));
    }

    public static <V, X extends Throwable> ChainableFuture<V> catchingAsync(ListenableFuture<? extends V> input, Class<X> type,
            AsyncTransform<? super X, ? extends V> fallback, Executor executor) {
        // A failure of another type skips the fallback and reaches the returned future unchanged.
        return ChainableFuture.from(Futures.catchingAsync(input, type, fallback, executor));
    }

    public static <V, X extends Throwable> ChainableFuture<V> catching(ListenableFuture<? extends V> input, Class<X> type,
            Function<? super X, ? extends V> fallback, Executor executor) {
        return ChainableFuture.from(Futures.catching(input, type, fallback, executor));
    }

    /**
     * For example, with a time of 1000 and MILLISECONDS, an input still pending after one second
     * is cancelled and the result fails with TimeoutException.
     */
    public static <V> ChainableFuture<V> withTimeout(ListenableFuture<V> input, long time, TimeUnit unit, ScheduledExecutorService scheduler) {
        return ChainableFuture.from(Futures.withTimeout(input, time, unit, scheduler));
    }

    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        Futures.addCallback(future, callback, executor);
    }
}
