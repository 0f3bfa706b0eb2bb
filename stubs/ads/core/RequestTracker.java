// Stand-in for the Google Mobile Ads SDK's request tracker, handed to a new JS engine.
package ads.core;

public class RequestTracker {
}
