// Stand-in for the obfuscated crash reporter (q3, a Crashlytics-like SDK that is not served):
// it only logs the exception.
package q3;

import android.util.Log;

public class ErrorLogger {
    public static void logException(Throwable t) {
        Log.e("ErrorLogger", String.valueOf(t.getMessage()), t);
    }
}
