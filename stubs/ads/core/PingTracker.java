// Stand-in for the Google Mobile Ads SDK's PingTracker: the tracker of sent pings. Only the type is used here.
package ads.core;

public class PingTracker {
}
