// Stand-in for the Google Mobile Ads SDK's AdRequest (obfuscated as x4.g_2): a() hands out the
// request's internal data, which here is the request itself.
package x4;

public class g_2 {
    public Object a() {
        return this;
    }
}
