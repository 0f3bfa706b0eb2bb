/*
 * The constructor and toByteArray both clone, so no caller ever shares the stored array.
 */
package ads.core;

/** Secret key bytes, read only with SecretAccess. */
public final class SecretBytes {
    private final byte[] bytes;

    public SecretBytes(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray(SecretAccess access) {
        return this.bytes.clone();
    }
}
