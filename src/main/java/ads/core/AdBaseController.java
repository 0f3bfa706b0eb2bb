/*
 * Holds one ad controller's collaborators, all taken from a ControllerBuilder at construction, and
 * forwards load, impression and destroy events to them. Subclasses read the response and the
 * config directly through the protected fields. The remaining members are exposed through final
 * getters.
 */
package ads.core;

public class AdBaseController implements ControllerLifecycle {
    protected final AdResponse request;
    protected final AdConfig requestData;
    private final LoadCallback loader;
    private final ImpressionCallback ticker;
    private final AdapterSignals signalsProvider;
    private final EventCollector collector;
    private final SettingsHolder settingsProvider;
    private final ImpressionRegistry refresher;
    private final LifecycleHandler lifecycleHandler;

    protected AdBaseController(ControllerBuilder builder) {
        this.request = ControllerBuilder.getResponse(builder);
        this.requestData = ControllerBuilder.getConfig(builder);
        this.loader = ControllerBuilder.getLoader(builder);
        this.ticker = ControllerBuilder.getTicker(builder);
        this.signalsProvider = ControllerBuilder.getSignalsProvider(builder);
        this.collector = ControllerBuilder.getCollector(builder);
        this.settingsProvider = ControllerBuilder.getSettingsProvider(builder);
        this.refresher = ControllerBuilder.getRefresher(builder);
        this.lifecycleHandler = ControllerBuilder.getLifecycleHandler(builder);
    }

    public void notifyLoaded() {
        // onLoaded is called with null, so nothing about the loaded ad travels through this call.
        this.loader.onLoaded(null);
    }

    public void notifyImpression() {
        this.ticker.onImpression();
        // Registration comes after the impression callback, so the registry only sees the
        // controller once the impression has been reported.
        this.refresher.register(this);
    }

    public final EventCollector getCollector() {
        return this.collector;
    }

    public final LoadCallback getLoadCallback() {
        return this.loader;
    }

    public final AdSettings getSettings() {
        // Asks the holder on every call and keeps nothing, so callers get whatever the holder
        // returns at that moment.
        return this.settingsProvider.current();
    }

    public final AdapterSignals getSignalsProvider() {
        return this.signalsProvider;
    }

    public final AdResponse getRequest() {
        return this.request;
    }

    public final boolean isRequestEnabled() {
        // Reads the flag straight from the config object, which is fixed at construction.
        return this.requestData.requestEnabled;
    }

    @Override
    public final void onDestroy() {
        this.lifecycleHandler.onDestroyed();
    }
}
