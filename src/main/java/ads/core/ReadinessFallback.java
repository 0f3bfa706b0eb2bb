/*
 * Ignores the error argument completely: every Throwable, of any type, yields null.
 */
package ads.core;

import com.google.common.base.Function;

/** A failed readiness check counts as done, with no value. */
final class ReadinessFallback implements Function<Throwable, Object> {
    @Override
    public Object apply(Throwable error) {
        return null;
    }
}
