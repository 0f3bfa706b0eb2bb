package ads.core;

import com.google.common.util.concurrent.FutureCallback;

/** Told of a future's success or failure. */
public interface Callback<V> extends FutureCallback<V> {
}
