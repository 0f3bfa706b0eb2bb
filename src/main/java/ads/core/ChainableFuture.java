/*
 * Adapts any ListenableFuture to AsyncResult by forwarding every call to it. This lets Guava
 * futures be passed wherever the AsyncResult type is expected.
 */
package ads.core;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

import concurrent.AsyncResult;

/** An AsyncResult over any ListenableFuture, so FutureUtils steps can be chained on it. */
public final class ChainableFuture<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> implements AsyncResult<V> {
    private ChainableFuture(ListenableFuture<V> delegate) {
        super(delegate);
    }

    public static <V> ChainableFuture<V> from(ListenableFuture<V> future) {
        // A future that is already a ChainableFuture is returned as it is, so repeated wrapping
        // never stacks layers of forwarding.
        return future instanceof ChainableFuture ? (ChainableFuture<V>) future : new ChainableFuture<>(future);
    }
}
