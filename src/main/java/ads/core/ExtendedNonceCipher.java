/*
 * AES-GCM cipher type built from a raw key, as a NonceCipher subclass.
 */
package ads.core;

/** AES-GCM as NonceCipher, used with 24-byte nonces (GCM takes an IV of any length). */
public final class ExtendedNonceCipher extends NonceCipher {
    public ExtendedNonceCipher(byte[] key) {
        super(key);
    }
}
