/*
 * Decrypts AES-GCM using the caller's nonce and optional associated data. It creates a fresh
 * Cipher on every call, so the key is the only state shared between calls.
 */
package ads.core;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-GCM with a 16-byte tag, given the nonce by the caller. */
public class NonceCipher {
    private final SecretKeySpec key;

    public NonceCipher(byte[] key) {
        // The key length must suit AES (16, 24 or 32 bytes); a wrong length fails when decrypt
        // initialises the cipher, not here.
        this.key = new SecretKeySpec(key, "AES");
    }

    /** Decrypts ciphertext followed by its tag; a wrong key, nonce, data or tag throws. */
    public final byte[] decrypt(ByteBuffer ciphertextAndTag, byte[] nonce, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(128, nonce));
        if (associatedData != null) {
            // Associated data must be added before doFinal, since GCM authenticates it ahead of
            // the ciphertext.
            cipher.updateAAD(associatedData);
        }
        byte[] input = new byte[ciphertextAndTag.remaining()];
        // Reads every remaining byte, which leaves the caller's buffer position at its limit.
        ciphertextAndTag.get(input);
        return cipher.doFinal(input);
    }
}
