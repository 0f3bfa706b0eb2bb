package ads.core;

import com.google.common.util.concurrent.AsyncFunction;

/** One asynchronous step: turns a value into a future of the next value. */
public interface AsyncTransform<I, O> extends AsyncFunction<I, O> {
}
