/*
 * Checked exception carrying an ad request's numeric failure code.
 */
package ads.core;

/** An ad request failed with the given error code. */
public class AdRequestException extends Exception {
    public AdRequestException(int code) {
        // The code appears only in the message text; it is not stored in a field.
        super("Ad request failed with code " + code);
    }
}
