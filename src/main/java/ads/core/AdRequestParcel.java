/*
 * Request data holding the cache key and request id.
 */
package ads.core;

/** An ad request as it crosses the ads IPC boundary; only the ids the loaders read. */
public class AdRequestParcel {
    public String cacheKey;
    public String requestId;
}
