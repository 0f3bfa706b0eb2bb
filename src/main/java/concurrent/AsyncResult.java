package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** A result that arrives later; a Guava ListenableFuture. */
public interface AsyncResult<V> extends ListenableFuture<V> {
}
