/*
 * Single untyped apply method that maps one Object to another Object.
 */
package ads.core;

/** One step applied to a value. */
public interface Transformer {
    Object apply(Object input);
}
