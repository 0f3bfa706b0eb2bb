/*
 * Round-trips AES-GCM data from javax.crypto through the decrypters, for 12-byte and 24-byte
 * nonces, with and without an output prefix. It also checks the message each decrypter gives for a
 * wrong prefix or short input, that tampering surfaces as AEADBadTagException, and the four
 * settings the key creator produces.
 */
package ads.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesGcmDecryptionTest {
    private static final byte[] KEY = new byte[32];
    /**
     * Five bytes that every ciphertext must start with when a key carries this prefix.
     */
    private static final byte[] PREFIX = {1, 2, 3, 4, 5};
    private static final byte[] AAD = {9};

    // prefix || nonce || AES-GCM ciphertext and 16-byte tag, made with javax.crypto.
    private static byte[] encrypt(byte[] prefix, int nonceLength, byte[] plaintext) throws Exception {
        byte[] nonce = new byte[nonceLength];
        // A fixed nonce keeps the output repeatable. The decrypters read prefix, then nonce, then
        // the sealed bytes.
        Arrays.fill(nonce, (byte) 7);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(AAD);
        // doFinal appends the 16-byte tag after the ciphertext, matching the 128-bit tag length
        // set above.
        byte[] sealed = cipher.doFinal(plaintext);
        byte[] out = Arrays.copyOf(prefix, prefix.length + nonceLength + sealed.length);
        System.arraycopy(nonce, 0, out, prefix.length, nonceLength);
        System.arraycopy(sealed, 0, out, prefix.length + nonceLength, sealed.length);
        return out;
    }

    private static void assertFails(AeadDecrypter aead, byte[] ciphertext, String message) {
        try {
            aead.decrypt(ciphertext, AAD);
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void decryptsBothNonceSizesWithAndWithoutPrefix() throws Exception {
        byte[] plain = "hello".getBytes();
        for (byte[] prefix : new byte[][] {PREFIX, {}}) {
            assertArrayEquals(plain, AesGcmDecryption.create(new NonceCipherKey(new SecretBytes(KEY), new Bytes(prefix)))
                    .decrypt(encrypt(prefix, 12, plain), AAD));
            assertArrayEquals(plain, XAesGcmDecryption.create(new ExtendedNonceKey(new SecretBytes(KEY), new Bytes(prefix)))
                    .decrypt(encrypt(prefix, 24, plain), AAD));
        }
    }

    @Test
    public void rejectsWrongPrefixShortInputAndTampering() throws Exception {
        AeadDecrypter aead = AesGcmDecryption.create(new NonceCipherKey(new SecretBytes(KEY), new Bytes(PREFIX)));
        AeadDecrypter xaead = XAesGcmDecryption.create(new ExtendedNonceKey(new SecretBytes(KEY), new Bytes(PREFIX)));
        byte[] good = encrypt(PREFIX, 12, new byte[0]);
        byte[] other = good.clone();
        // Changing the first prefix byte must fail the prefix check, with its own message, before
        // any decryption.
        other[0] = 0;
        assertFails(aead, other, "Decryption failed (OutputPrefix mismatch).");
        // With empty plaintext, good is 5 + 12 + 16 = 33 bytes, so dropping one byte falls below
        // the minimum.
        assertFails(aead, Arrays.copyOf(good, good.length - 1), "ciphertext too short");
        // 5 + 12 + 11 + 16 = 44 bytes, one short of the 5 + 24 + 16 = 45 an extended-nonce input
        // needs.
        assertFails(xaead, encrypt(PREFIX, 12, new byte[11]), "ciphertext too short");
        // Flipping one bit of the tag must surface as AEADBadTagException from the cipher.
        good[good.length - 1] ^= 1;
        try {
            aead.decrypt(good, AAD);
            fail();
        } catch (AEADBadTagException expected) {
        }
    }

    @Test
    public void keyCreatorSetsTheFourSettings() throws Exception {
        KeyParameters p = (KeyParameters) new AesGcmKeyCreator().create();
        // The 32-byte key and 16-byte tag match the sizes the encrypt helper uses.
        assertEquals(32, p.getKeySize());
        assertEquals(16, p.getTagSize());
        assertEquals(OutputVariant.DEFAULT_VARIANT, p.getVariant());
        assertEquals(AlgorithmOption.DEFAULT_ALGORITHM, p.getAlgorithm());
    }
}
