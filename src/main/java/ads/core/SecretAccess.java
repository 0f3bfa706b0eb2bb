/*
 * Singleton: the private constructor leaves get as the only source, and it always returns the same
 * instance.
 */
package ads.core;

/** The token that must be shown to read secret key bytes. */
public final class SecretAccess {
    private static final SecretAccess INSTANCE = new SecretAccess();

    private SecretAccess() {
    }

    public static SecretAccess get() {
        return INSTANCE;
    }
}
