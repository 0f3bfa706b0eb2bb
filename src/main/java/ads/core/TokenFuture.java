/*
 * Wraps one token load so that a single later request with the same key can take over its result.
 * When the load finishes unclaimed, the result is put in the cache. When it was claimed, the
 * result comes back as a CachedToken. The consumed and completed flags, guarded by this object's
 * lock, decide which path is taken. A failed load is marked completed and its exception is
 * rethrown.
 */
package ads.core;

import java.util.concurrent.Executor;

import concurrent.AsyncResult;

public final class TokenFuture {
    private boolean consumed = false;
    private boolean completed = false;
    private final TokenRequest request;
    private final AsyncResult future;

    public TokenFuture(TokenCache cache, TokenLoader loader, TokenRequest tokenRequest) {
        this.request = tokenRequest;
        this.future = FutureUtils.catchingAsync(
                FutureUtils.transformAsync(loader.load(tokenRequest), result -> onTokenLoaded(loader, cache, tokenRequest, (TokenResult) result), tokenRequest.getExecutor()),
                Exception.class,
                error -> onTokenFailed(loader, (Exception) error), tokenRequest.getExecutor());
    }

    public final synchronized AsyncResult claimCachedFuture(TokenRequest tokenRequest) {
        // A claim succeeds only once, only before completion, and only when both keys are non-null
        // and equal; a null key on either side never matches.
        if (!this.completed && !this.consumed && this.request.getKey() != null && tokenRequest.getKey() != null
                && this.request.getKey().equals(tokenRequest.getKey())) {
            this.consumed = true;
            return this.future;
        }
        return null;
    }

    final AsyncResult onTokenLoaded(TokenLoader loader, TokenCache cache, TokenRequest tokenRequest, TokenResult result) {
        synchronized (this) {
            this.completed = true;
            loader.record(result);
            // Unclaimed results are kept in the cache for a later request.
            if (!this.consumed) {
                cache.put(tokenRequest.getKey(), result);
                // The future then yields null, since the result now lives in the cache instead.
                return FutureUtils.immediate(null);
            }
            return FutureUtils.immediate(new CachedToken(result, tokenRequest));
        }
    }

    final AsyncResult onTokenFailed(TokenLoader loader, Exception e) throws Exception {
        synchronized (this) {
            this.completed = true;
            // completed is set before rethrowing, so no later claim can take a future that has
            // already failed.
            throw e;
        }
    }

    public final synchronized void addListener(Callback callback) {
        TokenMapper mapper = new TokenMapper();
        Executor executor = this.request.getExecutor();
        // Each call builds a new TokenMapper chain on the shared future, and the callback runs on
        // the request's executor.
        FutureUtils.addCallback(FutureUtils.transformAsync(this.future, mapper, executor), callback, this.request.getExecutor());
    }
}
