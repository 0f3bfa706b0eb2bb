/*
 * Receives the download events for one wallpaper tapped in the fragment's grid and drives the
 * fragment's shared progress dialog. Progress updates the dialog text as a percentage. An error
 * closes the dialog and shows a toast. Completion closes the dialog and hands a
 * DownloadConfirmCallback to the interstitial step, and that callback updates the item.
 * Cancellation does nothing.
 */
package app.contact;

import android.widget.Toast;

import app.wallpaper.Wallpaper;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;
import com.zentelin.icaller.callscreen.iphonedialer.Service.FileDownloadService;

class WallpaperDownloadListener implements FileDownloadService.DownloadListener {
    final WallpaperFragment.WallpaperLayout wallpaperLayout;
    final WallpaperFragment fragment;
    final Wallpaper item;
    /**
     * This is the target file of the download. DownloadConfirmCallback later stores it as the
     * item's local path.
     */
    final String path;

    WallpaperDownloadListener(WallpaperFragment.WallpaperLayout layout, WallpaperFragment fragment, Wallpaper item, String path) {
        this.wallpaperLayout = layout;
        this.fragment = fragment;
        this.item = item;
        this.path = path;
    }

    @Override
    public void onDownloadError() {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        Toast.makeText(wallpaperLayout.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            // For example, a progress value of 42 is shown as 42%.
            fragment.progressDialog.setMessage("" + progress + "%");
        }
    }

    @Override
    public void onDownloadComplete() {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        OptionActivity.showSecondInterstitialIfDue(this.fragment.getActivity(), new DownloadConfirmCallback(this));
    }

    @Override
    public void onDownloadCancel() {
    }
}
