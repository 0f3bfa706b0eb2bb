/*
 * Checks that an AdRequestLoader pings its impression URLs only once, however often
 * onAdImpression() is called. It does this by recording every list the PingSender receives.
 */
package ads.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestLoaderTest {
    /**
     * Each send() call appends its URL list, so this list's size counts the pings.
     */
    private final List<List<String>> sent = new ArrayList<>();

    private AdRequestLoader loader(Context context) {
        AdConfig config = new AdConfig();
        config.impressionUrls = Arrays.asList("https://ads.test/imp");
        PingSender sender = new PingSender() {
            @Override
            public void send(List<String> urls) {
                sent.add(urls);
            }
        };
        // The assertion follows the calls with no waiting, so with these executors the pings must
        // be delivered before onAdImpression() returns.
        return new AdRequestLoader(context, AdExecutors.DIRECT, AdExecutors.DIRECT, Executors.newSingleThreadScheduledExecutor(),
                new AdResponse(), config, new PingUrlBuilder(), sender, null, null, null, null, null, null, null);
    }

    @Test
    public void impressionIsPingedOnce() {
        AdRequestLoader loader = loader(RuntimeEnvironment.getApplication());
        loader.onAdImpression();
        // A repeated impression must not add a second ping.
        loader.onAdImpression();
        assertEquals(Arrays.asList(Arrays.asList("https://ads.test/imp")), sent);
    }
}
