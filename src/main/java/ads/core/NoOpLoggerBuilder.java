/*
 * LoggerBuilder that records nothing: every setter and mark method ignores its argument and
 * returns this, so call chains still work. It always reports not loading and ready, and it never
 * has a result.
 */
package ads.core;

import client.AdErrorParcel;

public final class NoOpLoggerBuilder implements LoggerBuilder {
    /**
     * Package-private, so instances can only be created within ads.core.
     */
    NoOpLoggerBuilder() {
    }

    @Override
    public final LoggerBuilder setCategory(String category) {
        return this;
    }

    @Override
    public final LoggerBuilder setLabel(String label) {
        return this;
    }

    @Override
    public final LoggerBuilder setRequest(RequestInfo request) {
        return this;
    }

    @Override
    public final LoggerBuilder setError(Throwable error) {
        return this;
    }

    @Override
    public final LoggerBuilder setResponse(ResponseInfo response) {
        return this;
    }

    @Override
    public final LoggerBuilder setParams(LogParams params) {
        return this;
    }

    @Override
    public final LoggerBuilder markFinished() {
        return this;
    }

    @Override
    public final LoggerBuilder markStarted() {
        return this;
    }

    @Override
    public final synchronized boolean isLoading() {
        return false;
    }

    @Override
    public final synchronized LogResult getResult() {
        // Always null, so callers of getResult must handle a missing result.
        return null;
    }

    @Override
    public final synchronized boolean isReady() {
        // Always true together with isLoading always false, so the reported state never changes
        // between calls.
        return true;
    }

    @Override
    public final LoggerBuilder setAdError(AdErrorParcel error) {
        return this;
    }

    @Override
    public final LoggerBuilder setTestMode(boolean testMode) {
        return this;
    }

    @Override
    public final LoggerBuilder setUrl(String url) {
        return this;
    }
}
