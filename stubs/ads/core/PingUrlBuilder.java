// Stand-in for the Google Mobile Ads SDK's ping URL builder, which fills the SDK's URL macros: here
// every method returns a copy of the URLs it is given.
package ads.core;

import java.util.ArrayList;
import java.util.List;

public class PingUrlBuilder {
    public List<String> build(AdResponse response, AdConfig config, List<String> urls) {
        return new ArrayList<>(urls);
    }

    public List<String> buildWithSignals(AdResponse response, AdConfig config, boolean loaded, String signalsJson, String signals, List<String> urls) {
        return new ArrayList<>(urls);
    }

    public List<String> buildRewardUrls(AdConfig config, List<String> urls, RewardItem rewardItem) {
        return new ArrayList<>(urls);
    }

    public static List<String> withErrorCode(int type, int code, List<String> urls) {
        return new ArrayList<>(urls);
    }

    public static List<String> withAdapterName(List<String> urls, String adapterName) {
        return new ArrayList<>(urls);
    }

    public static List<String> withLatency(List<String> urls, long latencyMs) {
        return new ArrayList<>(urls);
    }
}
