/*
 * Holds the five arguments of a deferred generation call. When run, it builds a QueryInfoGenerator
 * from them and hands it the callback.
 */
package r5;

import android.content.Context;

import ads.core.QueryInfoGenerator;

import x4.AdRequest;

/**
 * This captures the arguments of QueryInfo.generate() so the same QueryInfoGenerator call can run
 * later on j5.SdkExecutors.BACKGROUND.
 */
public final class QueryInfoGenerationTask implements Runnable
{
    /**
     * Stays referenced until the task has run on the executor.
     */
    public final Context context;
    public final x4.AdFormat format;
    /**
     * May be null; run() then passes null instead of calling a().
     */
    public final AdRequest request;
    /**
     * Null when the task is queued through the public QueryInfo.generate().
     */
    public final String unitId;
    public final QueryInfoGenerationCallback callback;

    public QueryInfoGenerationTask(Context context, x4.AdFormat format, AdRequest request, String unitId, QueryInfoGenerationCallback callback)
    {
        this.context = context;
        this.format = format;
        this.request = request;
        this.unitId = unitId;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // This mirrors the inline branch in QueryInfo.generate(), including the null check on the
        // request.
        new QueryInfoGenerator(
                this.context,
                this.format,
                this.request == null ? null : this.request.a(),
                this.unitId
        ).generate(this.callback);
    }
}
