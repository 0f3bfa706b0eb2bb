/*
 * Holds a key's secret bytes together with its output prefix.
 */
package ads.core;

/** An AES-GCM key for 24-byte nonces: its secret bytes and the prefix put before its ciphertexts. */
public final class ExtendedNonceKey {
    private final SecretBytes keyBytes;
    private final Bytes outputPrefix;

    /**
     * Both values are stored as given; immutability comes from SecretBytes and Bytes themselves.
     */
    public ExtendedNonceKey(SecretBytes keyBytes, Bytes outputPrefix) {
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
    }

    public SecretBytes getKeyBytes() {
        return this.keyBytes;
    }

    public Bytes getOutputPrefix() {
        return this.outputPrefix;
    }
}
