/*
 * Single method taking an AdRequestParcel and returning an AsyncResult for it.
 */
package ads.core;

import concurrent.AsyncResult;

/** One source an ad request can be loaded from. */
public interface RequestFetcher {
    AsyncResult fetch(AdRequestParcel request);
}
