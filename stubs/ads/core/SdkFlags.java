// Stand-in for the Google Mobile Ads SDK's flag set: load(context), where the SDK loads the flags,
// does nothing here; QUERY_INFO_IN_BACKGROUND is the flag that moves query-info generation to a
// background thread.
package ads.core;

import android.content.Context;

public final class SdkFlags {
    public static final Object QUERY_INFO_IN_BACKGROUND = new Object();

    public static void load(Context context) {
    }
}
