// Stand-in for the Google Mobile Ads SDK's AdWebView: the web view an ad is rendered in. Only the type is used here.
package ads.core;

public class AdWebView {
}
