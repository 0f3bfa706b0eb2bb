// Stand-in for the Google Mobile Ads SDK's background executors: BACKGROUND is the executor that
// query-info generation may be handed to.
package j5;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SdkExecutors {
    public static final Executor BACKGROUND = Executors.newSingleThreadExecutor();
}
