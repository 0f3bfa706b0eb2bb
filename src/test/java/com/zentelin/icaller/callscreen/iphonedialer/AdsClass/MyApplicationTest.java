/*
 * Checks that the app-open ad path calls its completion listener later, not at once. Ads are
 * preloaded for a plain Robolectric activity, then showAdIfReady must not call the listener
 * synchronously, only once the main looper has run.
 */
package com.zentelin.icaller.callscreen.iphonedialer.AdsClass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyApplicationTest {
    /** App-open slot 1: with an ad loaded, the listener runs once, after the ad is dismissed. */
    @Test
    public void showAdIfReadyCallsListenerOnceAfterTheAd() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.preloadAds(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array serves as a counter the lambda can increment, since captured locals
        // must be effectively final.
        int[] closed = {0};
        app.showAdIfReady(activity, () -> closed[0]++);
        assertEquals(0, closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
    }
}
