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
        AdRequestLoader l = this.loader;
        AdConfig config = AdRequestLoader.getAdData(l);
        AdRequestLoader.getListener(l).sendClick(AdRequestLoader.getBuilder(l).build(AdRequestLoader.getRequest(l), config, config.clickUrls),
                AdsServices.accessibility().isEnabled(AdRequestLoader.getContext(l)) ? 2 : 1);
    }
}
