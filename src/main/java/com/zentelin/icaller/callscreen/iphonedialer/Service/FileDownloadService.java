/*
 * Callers build a DownloadRequest, wrap it in a DownloadTask with DownloadManager.enqueue, and
 * only then call start. start runs the roaming check on the calling thread and streams the body on
 * a new thread. The worker reports through a Handler on the main looper, so progress, completion
 * and error arrive on the main thread in the order they were posted. On success the listener gets
 * onDownloadComplete after the rename; an IOException at any step, a malformed URL included,
 * deletes the .part file and reports onDownloadError.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a worker thread. The bytes go to destPath + ".part", renamed to
 * destPath once complete, so a half-written file never shows under its final name. Every listener
 * call is made on the main thread.
 */
public class FileDownloadService {

    public interface DownloadListener {
        void onDownloadError();

        /** 0..100, reported each time the percentage changes (only when the size is known). */
        void onDownloadProgress(int percent);

        void onDownloadComplete();

        void onDownloadCancel();
    }

    public static class DownloadRequest {
        final String url;
        final String destPath;
        /**
         * Roaming is allowed unless setAllowRoaming(false) is called.
         */
        boolean allowRoaming = true;

        public DownloadRequest(String url, String destPath) {
            this.url = url;
            this.destPath = destPath;
        }

        /** This class posts no notification (the app always passes false). */
        public void setShowNotification(boolean showNotification) {
        }

        /** False refuses to download (an error) while the active network is roaming. */
        public void setAllowRoaming(boolean allowRoaming) {
            this.allowRoaming = allowRoaming;
        }
    }

    public static class DownloadManager {
        /**
         * Only creates the task; nothing is fetched until start is called.
         */
        public static DownloadTask enqueue(DownloadRequest request, DownloadListener listener) {
            return new DownloadTask(request, listener);
        }
    }

    public static class DownloadTask {
        private final DownloadRequest request;
        private final DownloadListener listener;
        /**
         * Bound to the main looper, so posts from the worker thread run on the UI thread in the
         * order they were made.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        DownloadTask(DownloadRequest request, DownloadListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public void start(Context context) {
            // The check runs only when roaming is refused, and only against the active network at
            // start time; a missing ConnectivityManager or no active network lets the download go
            // ahead.
            if (!request.allowRoaming) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
                if (network != null && network.isRoaming()) {
                    // Posted rather than called, so the error reaches the listener on the main
                    // thread after start returns, whichever thread called it.
                    mainHandler.post(listener::onDownloadError);
                    return;
                }
            }
            new Thread(this::download).start();
        }

        private void download() {
            File part = new File(request.destPath + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setInstanceFollowRedirects(true);
                // getResponseCode makes the request, and any 4xx or 5xx becomes an IOException so
                // it takes the same cleanup path as a network failure.
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + request.url);
                }
                // -1 when the server sends no length, which turns progress reporting off.
                long total = connection.getContentLengthLong();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Integer percent, posted only when it changes: a 10000-byte body read
                            // in full 4096-byte chunks posts 40, 81 and 100.
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(() -> listener.onDownloadProgress(percent));
                            }
                        }
                    }
                }
                // The try-with-resources has already closed both streams here, so the file is
                // complete before it is renamed.
                File dest = new File(request.destPath);
                if (!part.renameTo(dest)) {
                    throw new IOException("cannot move " + part + " to " + dest);
                }
                mainHandler.post(listener::onDownloadComplete);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes whatever was written to the .part file; the file at destPath is not
                // touched on failure.
                part.delete();
                mainHandler.post(listener::onDownloadError);
            } finally {
                if (connection != null) {
                    // Runs after success and failure alike, releasing the connection.
                    connection.disconnect();
                }
            }
        }
    }
}
