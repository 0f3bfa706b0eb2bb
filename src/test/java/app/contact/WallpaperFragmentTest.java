/*
 * Drives WallpaperFragment inside a Robolectric FragmentActivity against the server that
 * WallpaperServerStandIn runs. open() attaches the fragment and waits for its grid to hold three
 * entries. tap() clicks every grid cell whose wallpaper name starts with a prefix. The tests
 * follow one wallpaper from a first tap that downloads it, through a second tap that previews the
 * saved file, to a slide that applies it, and they follow a failed download to its toast. Media
 * and audio permissions are granted and the server is started before each test and stopped after
 * it, so a file downloaded earlier in a test is still in the download folder when open() runs
 * again.
 */
package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.DownloadShowWallpaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;
import app.quaronia.SlideToActionView;
import app.wallpaper.Wallpaper;
import standin.WallpaperServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFragmentTest {
    /**
     * Base URL of the local server; the error test appends a file name to it that the server does
     * not serve.
     */
    private static final String SERVER = "http://127.0.0.1:8642/wallpapers/";
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO);
        WallpaperServerStandIn.start(host);
    }

    @After
    public void tearDown() {
        WallpaperServerStandIn.stop();
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about five seconds in all, and idles the main
     * looper each round so that posted UI work runs; the final assertTrue makes a timeout fail the
     * test instead of returning silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The wallpaper screen, shown once the th.json list has been merged in. */
    private WallpaperFragment open() throws InterruptedException {
        WallpaperFragment fragment = new WallpaperFragment();
        // commitNow attaches the fragment synchronously, so its view and list exist as soon as
        // this line returns.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        int local = fragment.wallpapers.size();
        // Together with the assert below, this shows that fetched entries reach the list only when
        // the main looper runs: after 300 ms with the looper not idled, the size must still equal
        // the size recorded at attach time.
        Thread.sleep(300); // th.json is parsed by now; the grid's list grows only on the main thread
        assertEquals(local, fragment.wallpapers.size());
        // await idles the looper, which lets the merge happen and brings the adapter up to the
        // expected three items.
        await(() -> fragment.adapter.getItemCount() == 3);
        return fragment;
    }

    private static void tap(WallpaperFragment fragment, String name) throws InterruptedException {
        RecyclerView grid = FakeCallFragmentTest.find(fragment.getView(), RecyclerView.class);
        // The loop does not stop at the first match, so every wallpaper whose name starts with the
        // prefix gets clicked.
        for (int i = 0; i < fragment.wallpapers.size(); i++) {
            if (fragment.wallpapers.get(i).getName().startsWith(name)) {
                // The index is copied into a final local because the lambda below cannot capture
                // the changing loop variable.
                int position = i;
                // findViewHolderForAdapterPosition returns null until that row has been laid out
                // and bound, so the test waits for it before clicking.
                await(() -> grid.findViewHolderForAdapterPosition(position) != null);
                grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
    }

    @Test
    public void tapDownloadsFromTheServerThenTapPreviewsTheLocalFileAndSlideAppliesIt() throws Exception {
        WallpaperFragment fragment = open();
        Wallpaper aurora = fragment.wallpapers.get(0);
        assertNull(aurora.getLocalPath());

        tap(fragment, "aurora");
        // The progress dialog is already showing right after the tap, before any bytes arrive.
        assertTrue(fragment.progressDialog.isShowing());
        await(() -> aurora.getLocalPath() != null);
        String path = ScreenUtils.getDownloadFolder(host) + "aurora.png";
        assertEquals(path, aurora.getLocalPath());
        // A size above 8000 bytes shows that the whole image was written, not an empty or
        // truncated file.
        assertTrue(new File(path).length() > 8000);
        assertEquals("100%", shadowOf(fragment.progressDialog).getMessage().toString());
        assertFalse(fragment.progressDialog.isShowing());

        // Opened again, the grid lists the file as downloaded, in place of its th.json entry.
        fragment = open();
        // Reopening must not list the wallpaper twice: there is exactly one entry with the prefix,
        // it sits at index 0 and it carries the saved path.
        assertEquals(1, fragment.wallpapers.stream().filter(w -> w.getName().startsWith("aurora")).count());
        assertEquals(path, fragment.wallpapers.get(0).getLocalPath());

        tap(fragment, "aurora");
        // Once the file exists, the tap opens DownloadShowWallpaperActivity with the path in the
        // "data_name" extra instead of downloading again.
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadShowWallpaperActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra("data_name"));
        // The preview is built from the captured intent so it receives the same extra, and sliding
        // its SlideToActionView to the end stores the path as the wallpaper and finishes the
        // activity.
        DownloadShowWallpaperActivity shown = Robolectric.buildActivity(DownloadShowWallpaperActivity.class, preview).setup().get();
        FakeCallFragmentTest.slide(FakeCallFragmentTest.find(shown.getWindow().getDecorView(), SlideToActionView.class), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, AppSettings.getWallpaper(host));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void downloadErrorsEndInAToast() throws Exception {
        // A path the server does not list answers 404: no file, not even a partial one, and a toast.
        WallpaperFragment fragment = open();
        ((WallpaperFragment.WallpaperLayout) fragment.getView()).onWallpaperSelected(new Wallpaper("gone", null, SERVER + "gone.png"));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.progressDialog.isShowing());
        // Neither the target file nor a ".part" file may remain after the failure.
        assertFalse(new File(ScreenUtils.getDownloadFolder(host) + "gone.png").exists());
        assertFalse(new File(ScreenUtils.getDownloadFolder(host) + "gone.png.part").exists());
    }
}
