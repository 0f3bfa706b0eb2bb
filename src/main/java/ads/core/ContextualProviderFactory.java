/*
 * Builds a ContextualService from the supplied context and the shared background executor.
 */
package ads.core;

import android.content.Context;

public final class ContextualProviderFactory implements InstanceFactory {
    private final ValueProvider contextSupplier;
    private final ValueProvider executorSupplier;

    public ContextualProviderFactory(ValueProvider contextSupplier, ValueProvider executorSupplier) {
        this.contextSupplier = contextSupplier;
        this.executorSupplier = executorSupplier;
    }

    @Override
    public final ContextualService get() {
        // The context is fetched from its provider on every get(), so each new service uses
        // whatever the provider returns at that time.
        Context context = (Context) this.contextSupplier.get();
        ListeningExecutor backgroundExecutor = AdExecutors.BACKGROUND;
        NullChecks.requireNonNull(backgroundExecutor);
        return new ContextualService(context, backgroundExecutor);
    }
}
