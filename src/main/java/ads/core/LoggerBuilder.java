/*
 * Fluent logging builder: every setter and mark method returns a LoggerBuilder for chaining, while
 * isLoading, isReady and getResult report its state.
 */
package ads.core;

import client.AdErrorParcel;

public interface LoggerBuilder {
    LoggerBuilder setCategory(String category);

    LoggerBuilder setLabel(String label);

    LoggerBuilder setRequest(RequestInfo request);

    LoggerBuilder setError(Throwable error);

    LoggerBuilder setResponse(ResponseInfo response);

    LoggerBuilder setParams(LogParams params);

    LoggerBuilder markFinished();

    LoggerBuilder markStarted();

    boolean isLoading();

    LogResult getResult();

    boolean isReady();

    LoggerBuilder setAdError(AdErrorParcel error);

    LoggerBuilder setTestMode(boolean testMode);

    LoggerBuilder setUrl(String url);
}
