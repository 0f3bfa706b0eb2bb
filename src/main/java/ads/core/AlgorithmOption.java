/*
 * Names the single algorithm choice that KeyParameters can carry.
 */
package ads.core;

/** The algorithm the parameters are for: DEFAULT_ALGORITHM is AES-GCM. */
public enum AlgorithmOption {
    DEFAULT_ALGORITHM
}
