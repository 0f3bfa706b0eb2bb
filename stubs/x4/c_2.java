// Stand-in for the Google Mobile Ads SDK's AdFormat (obfuscated as x4.c_2): the ad formats a query
// info can be generated for.
package x4;

public enum c_2 {
    BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
