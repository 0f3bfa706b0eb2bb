/*
 * Callback used only for its completion. On success or failure alike, it builds the click ping
 * from the loader's response, ad config and click URLs, then hands it to the loader's ping sender.
 */
package ads.core;

import internal.AdsServices;

/** Sends the click ping once the readiness check is done, whatever its outcome. */
final class ClickPingCallback implements Callback<Object> {
    private final AdRequestLoader loader;

    ClickPingCallback(AdRequestLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object result) {
        send();
    }

    @Override
    public void onFailure(Throwable error) {
        send();
    }

    private void send() {
        // The config is read once, so the builder gets the same object whose clickUrls it is
        // given.
        AdConfig config = AdRequestLoader.getAdConfig(this.loader);
        // The second argument is 2 when the accessibility check reports enabled for the loader's
        // context, and 1 otherwise.
        AdRequestLoader.getPingSender(this.loader).sendClick(
                AdRequestLoader.getBuilder(this.loader).build(AdRequestLoader.getAdResponse(this.loader), config, config.clickUrls),
                AdsServices.accessibility().isEnabled(AdRequestLoader.getContext(this.loader)) ? 2 : 1);
    }
}
