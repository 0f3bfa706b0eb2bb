/*
 * Immutable value object for key parameters.
 */
package ads.core;

/** Key parameters: key size and tag size in bytes, the output variant and the algorithm. */
public final class KeyParameters {
    private final int keySize;
    private final int tagSize;
    private final OutputVariant variant;
    private final AlgorithmOption algorithm;

    /**
     * The constructor is package-private and checks nothing, so sizes and enum values are stored
     * exactly as passed, null included.
     */
    KeyParameters(int keySize, int tagSize, OutputVariant variant, AlgorithmOption algorithm) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.algorithm = algorithm;
    }

    public int getKeySize() {
        return this.keySize;
    }

    public int getTagSize() {
        return this.tagSize;
    }

    public OutputVariant getVariant() {
        return this.variant;
    }

    public AlgorithmOption getAlgorithm() {
        return this.algorithm;
    }
}
