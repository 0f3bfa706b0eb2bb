/*
 * A Transform that concatenates its arguments: "ab" and "cd" give "abcd".
 */
package ads.core;

/** Joins both strings, first then second. */
final class ThirdTransform extends Transform {
    @Override
    public String apply(String first, String second) {
        return first + second;
    }
}
