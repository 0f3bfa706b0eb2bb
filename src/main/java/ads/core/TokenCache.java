/*
 * Single put method that stores a TokenResult under a string key.
 */
package ads.core;

/** Keeps loaded tokens that no request claimed, by key. */
public interface TokenCache {
    void put(String key, TokenResult result);
}
