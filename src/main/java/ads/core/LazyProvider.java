/*
 * Supplier-style interface for a lazily made value.
 */
package ads.core;

/** Gives a value that is only made when first asked for. */
public interface LazyProvider<T> {
    T get();
}
