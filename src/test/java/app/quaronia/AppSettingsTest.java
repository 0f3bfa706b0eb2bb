package app.quaronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void everyNameOfASettingReadsWhatTheOtherWrote() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.setDarkTheme(ctx, false);
        AppSettings.setBannerStyle(ctx, true);
        AppSettings.setAnnounceCaller(ctx, true);
        AppSettings.setIos17Style(ctx, true);
        AppSettings.setFlashAlert(ctx, true);
        AppSettings.setStyle(ctx, 4);
        AppSettings.saveWallpaper(ctx, "/data/wall.mp4");

        assertFalse(AppSettings.isLightTheme(ctx));
        assertTrue(AppSettings.showCallAsNotification(ctx));
        assertTrue(AppSettings.isAnnounceCallerEnabled(ctx));
        assertTrue(AppSettings.useLargeLayout(ctx));
        assertTrue(AppSettings.isNotificationEnabled(ctx));
        assertEquals(4, AppSettings.getCallButtonStyle(ctx));
        assertEquals("/data/wall.mp4", AppSettings.getWallpaper(ctx));
    }
}
