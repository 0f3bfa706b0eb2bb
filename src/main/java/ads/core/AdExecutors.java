/*
 * Provides two process-wide executors, both adapted to ListeningExecutor by a small forwarding
 * wrapper. Work submitted to either returns a ListenableFuture that later chained steps can hang
 * off.
 */
package ads.core;

import com.google.common.util.concurrent.ForwardingListeningExecutorService;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/** The shared executors: DIRECT runs work in the calling thread, BACKGROUND on a thread pool. */
public final class AdExecutors {
    /**
     * The direct service runs each task inside submit, so the returned future is already complete
     * when the call returns.
     */
    public static final ListeningExecutor DIRECT = new Wrapper(MoreExecutors.newDirectExecutorService());
    /**
     * The cached pool makes new threads on demand and reuses idle ones, so no queue builds up
     * behind busy threads.
     */
    public static final ListeningExecutor BACKGROUND = new Wrapper(MoreExecutors.listeningDecorator(Executors.newCachedThreadPool()));

    /**
     * Forwards every call to the Guava service it wraps. The only thing it adds is the
     * ListeningExecutor type.
     */
    private static final class Wrapper extends ForwardingListeningExecutorService implements ListeningExecutor {
        private final ListeningExecutorService delegate;

        Wrapper(ListeningExecutorService delegate) {
            this.delegate = delegate;
        }

        @Override
        protected ListeningExecutorService delegate() {
            return this.delegate;
        }
    }
}
