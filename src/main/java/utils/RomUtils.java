/*
 * Reports the device maker from Build.MANUFACTURER.
 */
package utils;

import android.os.Build;

/** Which phone maker's Android build the app runs on. */
public class RomUtils {

    /** True on Xiaomi phones (MIUI), whose own permission editor the intro opens first. */
    public static boolean isMiui() {
        // The match ignores case but must cover the whole string.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
