// Stand-in for the Google Mobile Ads SDK's kill-switch flags (obfuscated as ads.core.tu): k.e() is
// the switch for background query-info generation, off here.
package ads.core;

public final class tu {
    public static final tu k = new tu();

    public Object e() {
        return Boolean.FALSE;
    }
}
