/*
 * Static helpers that wrap work in a TrackedFuture tied to a FutureTracker. A callable is
 * submitted either to the given executor or to the tracker's own one. An existing AsyncResult is
 * wrapped as is, and a ValueSupplier is first adapted through SupplierCallable. Each wrapper gets
 * a fresh id from FutureTracker.nextId() and an empty list.
 */
package ads.core;

import java.util.Collections;
import java.util.concurrent.Callable;

import concurrent.AsyncResult;

public final class FutureFactory {

    public static final TrackedFuture createFromCallable(Callable callable, Object tag, FutureTracker tracker) {
        return createFromCallableWith(callable, FutureTracker.executorOf(tracker), tag, tracker);
    }

    public static final TrackedFuture createFromCallableWith(Callable callable, ListeningExecutor executor, Object tag, FutureTracker tracker) {
        // submit is called while the constructor arguments are evaluated, so the work is already
        // handed to the executor before the TrackedFuture exists.
        return new TrackedFuture(tracker, tag, null, FutureTracker.nextId(), Collections.emptyList(), executor.submit(callable), null);
    }

    public static final TrackedFuture createFromFuture(AsyncResult future, Object tag, FutureTracker tracker) {
        return new TrackedFuture(tracker, tag, null, FutureTracker.nextId(), Collections.emptyList(), future, null);
    }

    public static final TrackedFuture createFromSupplier(ValueSupplier supplier, ListeningExecutor executor, Object tag, FutureTracker tracker) {
        return createFromCallableWith(new SupplierCallable(supplier), executor, tag, tracker);
    }
}
