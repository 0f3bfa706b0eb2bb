/*
 * Pairs a token result with the request it was handed to.
 */
package ads.core;

/** A loaded token handed to the request that claimed it. */
public final class CachedToken {
    public final TokenResult result;
    public final TokenRequest request;

    public CachedToken(TokenResult result, TokenRequest request) {
        this.result = result;
        this.request = request;
    }
}
