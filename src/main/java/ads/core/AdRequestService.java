/*
 * A fallback ad source that answers asynchronously, either to a fresh request or to a cached one.
 */
package ads.core;

import concurrent.AsyncResult;

/** The ad request service, used when the primary source fails. */
public interface AdRequestService {
    AsyncResult requestAd(AdRequestParcel request, int callingUid);

    AsyncResult requestCached(String requestId);
}
