/*
 * Base for combiners of two strings; ONE, TWO and THREE are shared instances of three separate
 * subclasses.
 */
package ads.core;

public abstract class Transform {
    public static final Transform ONE = new FirstTransform();
    public static final Transform TWO = new SecondTransform();
    public static final Transform THREE = new ThirdTransform();

    public abstract String apply(String first, String second);
}
