/*
 * Checks that the wallpaper preview applies its wallpaper only on a full slide. A partial slide
 * leaves the stored wallpaper unchanged and the activity open; a full slide stores the path, shows
 * a "Done" toast and finishes. The FakeCallFragmentTest helpers find the slider and perform the
 * gestures.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.contact.FakeCallFragmentTest;
import app.quaronia.AppSettings;
import app.quaronia.SlideToActionView;

@RunWith(RobolectricTestRunner.class)
public class DownloadShowWallpaperActivityTest {

    @Test
    public void onlyAFullSlideAppliesTheWallpaperShownBehind() {
        String wall = "/sdcard/missing.jpg"; // no file: the preview still opens
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadShowWallpaperActivity.class).putExtra("data_name", wall);
        DownloadShowWallpaperActivity preview = Robolectric.buildActivity(DownloadShowWallpaperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first child of that view's parent as the background, so the check depends on
        // the child order of the layout.
        View background = ((ViewGroup) preview.findViewById(456456).getParent()).getChildAt(0);
        assertTrue(background instanceof ImageView && background.getId() != 100); // behind the call UI

        SlideToActionView slider = FakeCallFragmentTest.find(preview.getWindow().getDecorView(), SlideToActionView.class);
        // false asks the helper for a slide that does not complete.
        FakeCallFragmentTest.slide(slider, false);
        assertEquals("", AppSettings.getWallpaper(preview));
        assertFalse(preview.isFinishing());

        FakeCallFragmentTest.slide(slider, true);
        // The stored value is the exact path passed in the intent extra, even though no file
        // exists there.
        assertEquals(wall, AppSettings.getWallpaper(preview));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }
}
