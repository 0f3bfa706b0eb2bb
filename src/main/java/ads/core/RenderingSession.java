package ads.core;

/** One rendering of an ad; nothing here reads into it. */
public class RenderingSession {
}
