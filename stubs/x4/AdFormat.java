// Stand-in for the Google Mobile Ads SDK's AdFormat: the ad formats a query info can be generated
// for.
package x4;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
