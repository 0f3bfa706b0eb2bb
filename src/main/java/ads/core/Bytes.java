/*
 * An immutable wrapper around a byte array.
 */
package ads.core;

/** An immutable byte string, such as a key's output prefix. */
public final class Bytes {
    private final byte[] bytes;

    public Bytes(byte[] bytes) {
        // The array is cloned on the way in and again on the way out, so no caller can change the
        // stored bytes.
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return this.bytes.clone();
    }
}
