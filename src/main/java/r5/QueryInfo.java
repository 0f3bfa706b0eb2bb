/*
 * Starts query-info generation for an ad format and request and reports the outcome through a
 * QueryInfoGenerationCallback. The work runs either on a background executor or on the caller's
 * thread. A QueryInfo itself only wraps the resulting QueryData.
 */
package r5;

import android.content.Context;

import f5.QueryData;
import f5.ClientFlags;

import ads.core.KillSwitches;
import ads.core.QueryInfoGenerator;
import ads.core.SdkFlags;

import x4.AdRequest;

public class QueryInfo
{
    private final QueryData queryData;

    /**
     * The query data is kept only so that getQuery() can delegate to it.
     */
    public QueryInfo(QueryData queryData)
    {
        this.queryData = queryData;
    }

    public static void generate(Context context, x4.AdFormat format, AdRequest request, QueryInfoGenerationCallback callback)
    {
        // The public entry point never takes an ad unit id; it always passes null.
        generate(context, format, request, null, callback);
    }

    private static void generate(Context context, x4.AdFormat format, AdRequest request, String unitId, QueryInfoGenerationCallback callback)
    {
        // This runs before either flag is read, so it precedes both paths below.
        SdkFlags.load(context);

        // Both flags must be true to hand the work to the executor; otherwise it runs on the
        // caller's thread.
        if ((boolean) KillSwitches.QUERY_INFO_IN_BACKGROUND.get() && (boolean) ClientFlags.instance().get(SdkFlags.QUERY_INFO_IN_BACKGROUND))
        {
            // This returns at once, and the generator then runs on the executor's thread.
            j5.SdkExecutors.BACKGROUND.execute(new QueryInfoGenerationTask(context, format, request, unitId, callback));
        }
        else
        {
            // This must build the same QueryInfoGenerator as QueryInfoGenerationTask.run(), so keep
            // the two in step. A null request passes null, not request.a().
            new QueryInfoGenerator(context, format, request == null ? null : request.a(), unitId).generate(callback);
        }
    }

    /**
     * Returns whatever the wrapped QueryData returns.
     */
    public String getQuery()
    {
        return this.queryData.getQuery();
    }
}
