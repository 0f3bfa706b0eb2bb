/*
 * Static-only helper that cannot be instantiated; it throws NullPointerException with a fixed
 * message whenever the checked value is null.
 */
package ads.core;

final class NullChecks {
    private NullChecks() {
    }

    /** Providers must not hand out null. */
    static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
