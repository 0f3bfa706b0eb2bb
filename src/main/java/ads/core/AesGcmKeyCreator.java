/*
 * Produces default parameters for a 32-byte key and a 16-byte tag with the default output variant
 * and algorithm, building a new object on each call.
 */
package ads.core;

import java.security.GeneralSecurityException;

public final class AesGcmKeyCreator implements ParametersFactory {
    @Override
    public final Object create() throws GeneralSecurityException {
        ParametersBuilder builder = new ParametersBuilder(null);
        builder.setKeySize(32);
        builder.setTagSize(16);
        builder.setVariant(OutputVariant.DEFAULT_VARIANT);
        builder.setAlgorithm(AlgorithmOption.DEFAULT_ALGORITHM);
        return builder.build();
    }
}
