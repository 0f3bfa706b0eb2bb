/*
 * Provides the AdRequestParams of an AdComponent; getRequest and the untyped get perform the same
 * lookup and check, reading the component on each call.
 */
package ads.core;

public final class RequestSupplier implements InstanceFactory {
    private final AdComponent source;

    public RequestSupplier(AdComponent source) {
        this.source = source;
    }

    public final AdRequestParams getRequest() {
        AdRequestParams params = this.source.adRequestParams();
        NullChecks.requireNonNull(params);
        return params;
    }

    @Override
    public final Object get() {
        AdRequestParams params = this.source.adRequestParams();
        NullChecks.requireNonNull(params);
        return params;
    }
}
