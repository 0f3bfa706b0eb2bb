/*
 * Keeps only the id and the future out of seven constructor arguments and exposes them through
 * getters. The constructor is package-private, so only code in ads.core can create one.
 */
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/** A future with an id from its tracker. The other arguments are not kept here. */
public final class TrackedFuture {
    private final int id;
    private final ListenableFuture future;

    TrackedFuture(FutureTracker tracker, Object tag, Object parent, int id, List inputs, ListenableFuture future, Object result) {
        this.id = id;
        this.future = future;
    }

    public int getId() {
        return this.id;
    }

    public ListenableFuture getFuture() {
        return this.future;
    }
}
