/*
 * get may throw any Exception; SupplierCallable runs it as a Callable.
 */
package ads.core;

/** Gives a value; may throw. */
public interface ValueSupplier {
    Object get() throws Exception;
}
