// Stand-in for the Google Mobile Ads SDK's EventUrlHelper: the helper for ad event URLs. Only the type is used here.
package ads.core;

public class EventUrlHelper {
}
