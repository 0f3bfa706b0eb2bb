/*
 * Holds one ad's numeric type, a request flag, and nine lists of tracking URLs, one list per ad
 * event. Every list starts empty rather than null, so readers can iterate it without a null check.
 * adType and requestEnabled default to 0 and false until set.
 */
package ads.core;

import java.util.ArrayList;
import java.util.List;

/** One ad's configuration from the ad response: its type and its tracking URLs. */
public class AdConfig {
    public List<String> impressionUrls = new ArrayList<>();
    public List<String> loadedUrls = new ArrayList<>();
    public List<String> firstLoadUrls = new ArrayList<>();
    public List<String> clickUrls = new ArrayList<>();
    public List<String> closedUrls = new ArrayList<>();
    public List<String> openedUrls = new ArrayList<>();
    public List<String> errorUrls = new ArrayList<>();
    public List<String> rewardUrls = new ArrayList<>();
    public List<String> videoStartedUrls = new ArrayList<>();
    public int adType;
    public boolean requestEnabled;
}
