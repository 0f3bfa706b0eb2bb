// Stand-in for the Google Mobile Ads SDK's RewardItem: a rewarded ad's reward. Only the type is used here.
package ads.core;

public class RewardItem {
}
