/*
 * Declares the ping-related flags with their defaults, each boxed in the type its readers expect.
 */
package ads.core;

/** The ping flags AdRequestLoader reads. */
public final class Flags {
    public static final Flag DISPLAY_PERCENT_ENABLED = new Flag(Boolean.FALSE);
    public static final Flag CLICK_SIGNALS_ENABLED = new Flag(Boolean.FALSE);
    public static final Flag DIRECT_PINGS_ENABLED = new Flag(Boolean.TRUE);
    public static final Flag ERROR_PINGS_ENABLED = new Flag(Boolean.TRUE);
    public static final Flag PING_ON_BACKGROUND_EXECUTOR = new Flag(Boolean.FALSE);
    public static final Flag MEDIATION_LOAD_PINGS_ENABLED = new Flag(Boolean.TRUE);
    /**
     * The timeout default is a Long and the retry values are Integers. A reader casting to the
     * other box type would throw ClassCastException.
     */
    public static final Flag PING_DELAY_TIMEOUT_MS = new Flag(1000L);
    /**
     * With a default of 0 retries, the retry delay goes unread until the flag is raised.
     */
    public static final Flag VIEW_READY_RETRIES = new Flag(0);
    public static final Flag VIEW_READY_RETRY_DELAY_MS = new Flag(100);
}
