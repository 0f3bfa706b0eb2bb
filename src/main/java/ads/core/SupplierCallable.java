/*
 * Lets a ValueSupplier run wherever a Callable is expected. call delegates directly, passing on
 * both the supplied value and any exception thrown.
 */
package ads.core;

import java.util.concurrent.Callable;

/** Runs a ValueSupplier as a Callable. */
public final class SupplierCallable implements Callable<Object> {
    private final ValueSupplier supplier;

    public SupplierCallable(ValueSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object call() throws Exception {
        return this.supplier.get();
    }
}
