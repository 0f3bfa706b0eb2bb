/*
 * A plain holder for the nine parts of a controller. Its fields are package-private and assigned
 * directly by code in the same package. The static accessors read those fields back on the other
 * side of the build. Nothing checks that a part was set, so an unset part comes back as null.
 */
package ads.core;

/** The nine parts an AdBaseController is built from; unset parts stay null. */
public class ControllerBuilder {
    AdResponse response;
    AdConfig config;
    LoadCallback loader;
    ImpressionCallback ticker;
    AdapterSignals signalsProvider;
    EventCollector collector;
    SettingsHolder settingsProvider;
    ImpressionRegistry refresher;
    LifecycleHandler lifecycleHandler;

    /**
     * The accessors are static and take the builder as an argument; each simply returns the
     * matching field.
     */
    static AdResponse getResponse(ControllerBuilder builder) {
        return builder.response;
    }

    static AdConfig getConfig(ControllerBuilder builder) {
        return builder.config;
    }

    static LoadCallback getLoader(ControllerBuilder builder) {
        return builder.loader;
    }

    static ImpressionCallback getTicker(ControllerBuilder builder) {
        return builder.ticker;
    }

    static AdapterSignals getSignalsProvider(ControllerBuilder builder) {
        return builder.signalsProvider;
    }

    static EventCollector getCollector(ControllerBuilder builder) {
        return builder.collector;
    }

    static SettingsHolder getSettingsProvider(ControllerBuilder builder) {
        return builder.settingsProvider;
    }

    static ImpressionRegistry getRefresher(ControllerBuilder builder) {
        return builder.refresher;
    }

    static LifecycleHandler getLifecycleHandler(ControllerBuilder builder) {
        return builder.lifecycleHandler;
    }
}
