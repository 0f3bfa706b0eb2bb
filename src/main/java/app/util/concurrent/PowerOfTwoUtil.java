package app.util.concurrent;

/**
 * Internal utilities.
 */
public final class PowerOfTwoUtil {

    // rounds up to the next power of two
    public static int nextPowerOfTwo(int v) {
        // Powers of two map to themselves: 10 → 16, 16 → 16, 17 → 32.
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }
}
