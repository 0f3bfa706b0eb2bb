// Stand-in for the Google Mobile Ads SDK's flag set (obfuscated as ads.core.xs): a(context), where
// the SDK loads the flags, does nothing here; hb is the flag that moves query-info generation to a
// background thread.
package ads.core;

import android.content.Context;

public final class xs {
    public static final Object hb = new Object();

    public static void a(Context context) {
    }
}
