package ads.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import client.ClientConfig;

@RunWith(RobolectricTestRunner.class)
public class AdRequestLoaderTest {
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
        return new AdRequestLoader(context, AdExecutors.DIRECT, AdExecutors.DIRECT, Executors.newSingleThreadScheduledExecutor(),
                new AdResponse(), config, new PingUrlBuilder(), sender, null, null, null, null, null, null, null);
    }

    @After
    public void resetFlags() {
        ClientConfig.flags().set(Flags.DISPLAY_PERCENT_ENABLED, Flags.DISPLAY_PERCENT_ENABLED.getDefault());
        ClientConfig.flags().set(RemoteFlags.ASYNC_IMPRESSION_PINGS, RemoteFlags.ASYNC_IMPRESSION_PINGS.getDefault());
    }

    @Test
    public void impressionIsPingedOnceWithDisplayPercentCappedAt20() {
        ClientConfig.flags().set(Flags.DISPLAY_PERCENT_ENABLED, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdRequestLoader loader = loader(activity);
        loader.onAdImpression();
        loader.onAdImpression();
        assertEquals(Arrays.asList(Arrays.asList("https://ads.test/imp?dspct=20")), sent);
    }

    @Test
    public void asyncImpressionPingGoesThroughTheTimedCallback() {
        ClientConfig.flags().set(RemoteFlags.ASYNC_IMPRESSION_PINGS, true);
        AdRequestLoader loader = loader(RuntimeEnvironment.getApplication());
        loader.onAdImpression();
        assertEquals(Arrays.asList(Arrays.asList("https://ads.test/imp")), sent);
    }
}
