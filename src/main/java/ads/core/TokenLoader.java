/*
 * load starts loading from a TokenRequest; record receives each TokenResult that was loaded.
 */
package ads.core;

import concurrent.AsyncResult;

/** Loads tokens and is told of every token that was loaded. */
public interface TokenLoader {
    AsyncResult load(TokenRequest request);

    void record(TokenResult result);
}
