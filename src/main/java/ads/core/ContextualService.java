/*
 * Pairs the app context with the executor the service's work is submitted to.
 */
package ads.core;

import android.content.Context;

/** Work that runs on the given executor with the app's context. */
public class ContextualService {
    public final Context context;
    public final ListeningExecutor executor;

    public ContextualService(Context context, ListeningExecutor executor) {
        this.context = context;
        this.executor = executor;
    }
}
