// Stand-in for the Google Mobile Ads SDK's AdRequest: a() hands out the request's internal data,
// which here is the request itself.
package x4;

public class AdRequest {
    public Object a() {
        return this;
    }
}
