/*
 * Byte-array helper holding a prefix check.
 */
package ads.core;

/** Byte array helpers. */
public final class ByteArrays {
    public static boolean startsWith(byte[] prefix, byte[] data) {
        // Data shorter than the prefix can never match. An empty prefix skips the loop and always
        // matches.
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
