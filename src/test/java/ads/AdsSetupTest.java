package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AdsSetupTest {
    private static final String SPLASH =
            "src/main/java/com/zentelin/icaller/callscreen/iphonedialer/SplashActivity.java";

    /** The fetch SplashActivity waits for serves every key it reads, usable as read, with ads on. */
    @Test
    public void remoteConfigServesEverySplashKeyWithAdsOn() throws Exception {
        List<Task<Boolean>> done = new ArrayList<>();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(done::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done.size());
        assertTrue(done.get(0).isSuccessful());

        String splash = new String(Files.readAllBytes(Paths.get(SPLASH)), StandardCharsets.UTF_8);
        Matcher read = Pattern.compile("get(String|Boolean)\\(\"(\\w+)\"\\)").matcher(splash);
        int keys = 0;
        while (read.find()) {
            String key = read.group(2), value = config.getString(key);
            keys++;
            assertNotEquals(key, "", value);
            if (key.matches("\\w+_(counter_click|which_design|time)_NEW")) {
                assertNotEquals(key, -1, AdConfig.parseInt(value, -1));
            } else if (key.contains("color")) {
                Color.parseColor("#" + value);
            }
        }
        assertEquals(29, keys);
        for (String on : new String[]{"ads_show_status_NEW", "splash_ad_status_NEW",
                "inter_ads_status_NEW", "native_ads_status_NEW", "forward_inter_ad_NEW"}) {
            assertTrue(on, config.getBoolean(on));
        }
    }

    /** M9: a missing remote number keeps the current one instead of crashing the splash. */
    @Test
    public void parseIntFallsBackOnMissingNumber() {
        assertEquals(7, AdConfig.parseInt("", 7));
        assertEquals(5, AdConfig.parseInt(" 5 ", 7));
    }

    /** The loading overlay covers the screen until hidden; hiding again is harmless. */
    @Test
    public void overlayHidesOnceAndStaysHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AppOpenManager overlay = new AppOpenManager(activity);
        overlay.show();
        assertEquals(1, content.getChildCount());
        overlay.hide();
        overlay.hide();
        assertEquals(0, content.getChildCount());
    }
}
