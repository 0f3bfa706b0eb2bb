/*
 * Callback that sends the impression ping whichever way the signals future ends. The ping is built
 * from the loader's response, ad config and URL list, with the fixed signals JSON and the future's
 * value.
 */
package ads.core;

/** Sends the impression ping once the signals future is done, with its value or with null. */
final class ImpressionPingCallback implements Callback<Object> {
    private final AdRequestLoader loader;
    private final String signalsJson;

    ImpressionPingCallback(AdRequestLoader loader, String signalsJson) {
        this.loader = loader;
        this.signalsJson = signalsJson;
    }

    @Override
    public void onSuccess(Object signals) {
        // The signals future must produce a String; any other type would throw ClassCastException
        // here.
        send((String) signals);
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure, null is passed for the signals, so the impression ping still goes out, just
        // without them.
        send(null);
    }

    private void send(String signals) {
        AdRequestLoader.getPingSender(this.loader).send(AdRequestLoader.getBuilder(this.loader).buildWithSignals(
                AdRequestLoader.getAdResponse(this.loader), AdRequestLoader.getAdConfig(this.loader), false, this.signalsJson, signals,
                AdRequestLoader.getUrlList(this.loader)));
    }
}
