/*
 * A minimal response tree read through body.request.directPings.
 */
package ads.core;

/** The ad server's response for one request; only the part the loaders read. */
public class AdResponse {
    /**
     * Both nested objects are created here and are final, so reading
     * response.body.request.directPings never meets a null.
     */
    public final Body body = new Body();

    public static class Body {
        public final Request request = new Request();
    }

    public static class Request {
        /** The server asks for pings to go out directly instead of through the web view. */
        public boolean directPings;
    }
}
