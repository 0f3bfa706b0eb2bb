/*
 * Two-string transform that drops its second input.
 */
package ads.core;

/** Keeps the first string. */
final class FirstTransform extends Transform {
    @Override
    public String apply(String first, String second) {
        return first;
    }
}
