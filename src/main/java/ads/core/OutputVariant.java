/*
 * An enum with a single constant, so DEFAULT_VARIANT is the only marking choice.
 */
package ads.core;

/** How ciphertexts are marked with the key: DEFAULT_VARIANT puts the key's output prefix first. */
public enum OutputVariant {
    DEFAULT_VARIANT
}
