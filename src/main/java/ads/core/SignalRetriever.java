/*
 * Two lookups that return an AsyncResult: one from a full request, one from a request id.
 */
package ads.core;

import concurrent.AsyncResult;

/** The primary, in-process source of ad signals. */
public interface SignalRetriever {
    AsyncResult retrieve(AdRequestParcel request);

    AsyncResult retrieveById(String requestId);
}
