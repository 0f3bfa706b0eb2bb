/*
 * Pairs a session and a response in public final fields; the constructor checks neither, so either
 * may be null.
 */
package ads.core;

/** An ad response together with the rendering session it is shown in. */
public class RenderedAd {
    public final RenderingSession session;
    public final AdResponse response;

    public RenderedAd(RenderingSession session, AdResponse response) {
        this.session = session;
        this.response = response;
    }
}
