/*
 * Handed to the interstitial step after a wallpaper download finishes; when executed it clears the
 * item's progress text, stores the downloaded file path on it, and redraws that item's grid cell.
 */
package app.contact;

import ads.AdCallback;

class DownloadConfirmCallback implements AdCallback {
    private final WallpaperDownloadListener listener;

    DownloadConfirmCallback(WallpaperDownloadListener downloadListener) {
        listener = downloadListener;
    }

    @Override
    public void execute() {
        listener.item.setProgressText(null);
        WallpaperDownloadListener downloadListener = listener;
        downloadListener.item.setLocalPath(downloadListener.path);
        listener.fragment.adapter.notifyItemChanged(listener.fragment.wallpapers.indexOf(listener.item));
    }
}
