/*
 * Callbacks for an ad's open, close, leave-app, reward and video events.
 */
package ads.core;

/** Told of the ad's screen, reward and video events. */
public interface AdEventListener {
    void onAdClosed();

    void onAdOpened();

    void onAdLeftApplication();

    void onRewarded(RewardItem rewardItem, String str, String str2);

    void onVideoStarted();

    void onVideoCompleted();
}
