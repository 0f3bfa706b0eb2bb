/*
 * Holds one executor per tracker, while the id counter is shared by all trackers.
 */
package ads.core;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out ids for tracked futures and holds the executor their work runs on. */
public class FutureTracker {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final ListeningExecutor executor;

    public FutureTracker(ListeningExecutor executor) {
        this.executor = executor;
    }

    static ListeningExecutor executorOf(FutureTracker tracker) {
        return tracker.executor;
    }

    static int nextId() {
        // incrementAndGet makes the first id 1 and gives each call, from any thread, a distinct
        // value until the int overflows.
        return NEXT_ID.incrementAndGet();
    }
}
