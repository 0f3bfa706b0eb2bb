/*
 * Each setter stores its value and returns the builder, so calls chain. build passes the four
 * current values to KeyParameters in key size, tag size, variant, algorithm order. A setting never
 * set reaches it as 0 or null, and one builder can build again after further changes.
 */
package ads.core;

/** Builds KeyParameters from its four settings. */
public final class ParametersBuilder {
    private int keySize;
    private int tagSize;
    private OutputVariant variant;
    private AlgorithmOption algorithm;

    /** The argument is not used; callers pass null. */
    public ParametersBuilder(Object unused) {
    }

    public ParametersBuilder setKeySize(int keySize) {
        this.keySize = keySize;
        return this;
    }

    public ParametersBuilder setTagSize(int tagSize) {
        this.tagSize = tagSize;
        return this;
    }

    public ParametersBuilder setVariant(OutputVariant variant) {
        this.variant = variant;
        return this;
    }

    public ParametersBuilder setAlgorithm(AlgorithmOption algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public KeyParameters build() {
        return new KeyParameters(this.keySize, this.tagSize, this.variant, this.algorithm);
    }
}
