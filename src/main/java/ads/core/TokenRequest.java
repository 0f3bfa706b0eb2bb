/*
 * Immutable value that pairs a cache key with an Executor. Both are stored as given, with no null
 * checks, and the getters return the same references.
 */
package ads.core;

import java.util.concurrent.Executor;

/** A request for a token: the cache key it is filed under and the executor its steps run on. */
public class TokenRequest {
    private final String key;
    private final Executor executor;

    public TokenRequest(String key, Executor executor) {
        this.key = key;
        this.executor = executor;
    }

    public String getKey() {
        return this.key;
    }

    public Executor getExecutor() {
        return this.executor;
    }
}
