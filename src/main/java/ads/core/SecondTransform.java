/*
 * A Transform that returns its second argument unchanged and ignores the first.
 */
package ads.core;

/** Keeps the second string. */
final class SecondTransform extends Transform {
    @Override
    public String apply(String first, String second) {
        return second;
    }
}
