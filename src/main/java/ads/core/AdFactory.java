package ads.core;

public final class AdFactory implements InstanceFactory {
    /**
     * Builds a new RenderedAd on every call; nothing is cached.
     */
    public static RenderedAd create(RenderingSession session, AdResponse adResponse) {
        return new RenderedAd(session, adResponse);
    }
}
