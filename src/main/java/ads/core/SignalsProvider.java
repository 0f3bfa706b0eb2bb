/*
 * Two-step lookup: collector returns a Collector, whose one method turns a context, view and
 * activity into a signals string.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Gives the collector of click signals. */
public interface SignalsProvider {
    Collector collector();

    interface Collector {
        String collectClickSignals(Context context, View view, Activity activity);
    }
}
