package ads.core;

import com.google.common.util.concurrent.ListeningExecutorService;

/** An executor whose submitted work returns ListenableFutures. */
public interface ListeningExecutor extends ListeningExecutorService {
}
