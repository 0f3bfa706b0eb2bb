// Stand-in for the Google Mobile Ads SDK's kill-switch flags: QUERY_INFO_IN_BACKGROUND.get() is
// the switch for background query-info generation, off here.
package ads.core;

public final class KillSwitches {
    public static final KillSwitches QUERY_INFO_IN_BACKGROUND = new KillSwitches();

    public Object get() {
        return Boolean.FALSE;
    }
}
