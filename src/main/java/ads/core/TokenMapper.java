/*
 * Unwraps a CachedToken into an already completed future of its result field. A null token gives a
 * completed future of null rather than a failed one.
 */
package ads.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Gives a listener the claimed token's result, or null when the token went to the cache. */
public final class TokenMapper implements AsyncTransform<CachedToken, TokenResult> {
    @Override
    public ListenableFuture<TokenResult> apply(CachedToken token) {
        return FutureUtils.immediate(token == null ? null : token.result);
    }
}
