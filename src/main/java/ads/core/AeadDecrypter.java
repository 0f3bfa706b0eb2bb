/*
 * Single-method decryption interface. A failed authentication surfaces as
 * GeneralSecurityException.
 */
package ads.core;

import java.security.GeneralSecurityException;

/** Decrypts and authenticates ciphertext with associated data. */
public interface AeadDecrypter {
    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
