/*
 * Decrypts AEAD ciphertexts laid out as a 12-byte nonce followed by ciphertext and tag, optionally
 * preceded by an output prefix. decrypt checks and strips the prefix, then decryptRaw splits off
 * the nonce and passes the rest to NonceCipher. Instances come only from create, which reads the
 * key bytes through SecretAccess.
 */
package ads.core;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class AesGcmDecryption implements AeadDecrypter {
    private final NonceCipher aead;
    private final byte[] outputPrefix;

    private AesGcmDecryption(byte[] keyBytes, byte[] outputPrefix) throws GeneralSecurityException {
        this.aead = new NonceCipher(keyBytes);
        this.outputPrefix = outputPrefix;
    }

    public static AeadDecrypter create(NonceCipherKey key) throws GeneralSecurityException {
        return new AesGcmDecryption(key.getKeyBytes().toByteArray(SecretAccess.get()), key.getOutputPrefix().toByteArray());
    }

    // Input is a 12-byte nonce followed by the ciphertext and a 16-byte tag.
    private final byte[] decryptRaw(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // 28 is the 12-byte nonce plus the 16-byte tag, which is exactly the size produced for an
        // empty plaintext, so anything shorter cannot be valid.
        if (ciphertext.length < 28) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        byte[] nonce = Arrays.copyOf(ciphertext, 12);
        // The wrapped buffer shares the input array and covers ciphertext and tag after the nonce.
        return this.aead.decrypt(ByteBuffer.wrap(ciphertext, 12, ciphertext.length - 12), nonce, associatedData);
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // With no prefix the whole input is nonce, ciphertext and tag.
        if (this.outputPrefix.length == 0) {
            return decryptRaw(ciphertext, associatedData);
        }
        // Only the bytes after the prefix are decrypted, so the 28-byte minimum applies to that
        // remainder; example: a 5-byte prefix needs an input of at least 33 bytes.
        if (ByteArrays.startsWith(this.outputPrefix, ciphertext)) {
            byte[] prefix = this.outputPrefix;
            return decryptRaw(Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length), associatedData);
        }
        throw new GeneralSecurityException("Decryption failed (OutputPrefix mismatch).");
    }
}
