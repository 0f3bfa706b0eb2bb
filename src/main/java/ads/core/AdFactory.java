/*
 * Supplies a RenderedAd built from a rendering session and an ad response; get() pulls both from
 * their providers on each call and constructs a new RenderedAd every time.
 */
package ads.core;

public final class AdFactory implements InstanceFactory {
    private final ValueProvider sessionProvider;
    private final ValueProvider responseProvider;

    public AdFactory(ValueProvider sessionProvider, ValueProvider responseProvider) {
        this.sessionProvider = sessionProvider;
        this.responseProvider = responseProvider;
    }

    @Override
    public final RenderedAd get() {
        return create((RenderingSession) this.sessionProvider.get(), (AdResponse) this.responseProvider.get());
    }

    public static RenderedAd create(RenderingSession session, AdResponse adResponse) {
        return new RenderedAd(session, adResponse);
    }
}
