/*
 * One-method factory whose create may fail with GeneralSecurityException instead of returning.
 */
package ads.core;

import java.security.GeneralSecurityException;

/** Makes a key parameters value. */
public interface ParametersFactory {
    Object create() throws GeneralSecurityException;
}
