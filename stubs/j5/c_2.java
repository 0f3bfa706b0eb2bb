// Stand-in for the Google Mobile Ads SDK's background executors (obfuscated as j5.c_2): b is the
// executor that query-info generation may be handed to.
package j5;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class c_2 {
    public static final Executor b = Executors.newSingleThreadExecutor();
}
