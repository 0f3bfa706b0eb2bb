package app.contact;

import app.common.ActionCallback;

/**
 * Marks a finished download as local and redraws only that item's row.
 */
class DownloadConfirmCallback implements ActionCallback {
    private final WallpaperDownloadListener listener;

    DownloadConfirmCallback(WallpaperDownloadListener downloadListener) {
        listener = downloadListener;
    }

    @Override
    public void onConfirmed() {
        listener.item.setProgressText(null);
        WallpaperDownloadListener downloadListener = listener;
        downloadListener.item.setLocalPath(downloadListener.path);
        // The row is found by indexOf on the shared wallpapers list.
        listener.fragment.adapter.notifyItemChanged(listener.fragment.wallpapers.indexOf(listener.item));
    }
}
