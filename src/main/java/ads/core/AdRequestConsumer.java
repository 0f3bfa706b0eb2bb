/*
 * Pipeline step that hands each AdResponse to the listener as a side effect and passes the same
 * object on unchanged.
 */
package ads.core;

public final class AdRequestConsumer implements StepFunction {
    public final ResponseListener consumer;

    public AdRequestConsumer(ResponseListener consumer) {
        this.consumer = consumer;
    }

    @Override
    public final Object apply(Object input) {
        ResponseListener responseListener = this.consumer;
        // Any input that is not an AdResponse fails here with ClassCastException before the
        // listener is called.
        AdResponse adResponse = (AdResponse) input;
        responseListener.onResponse(adResponse);
        return adResponse;
    }
}
