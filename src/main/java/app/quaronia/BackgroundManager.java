/*
 * Builds a single full-size background view for a call screen from a wallpaper source and inserts
 * it as the root's first child. Whether the source is a video is decided by its file extension
 * only; everything else is loaded as an image through Glide. The host forwards its lifecycle to
 * pause, resume and release. These only touch the video, and do nothing for images or when no
 * wallpaper was set.
 */
package app.quaronia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Fills a call screen's root, behind everything else, with the wallpaper: an image (centre-crop)
 * or a video (looping, muted). With no wallpaper the root's own background shows.
 */
public class BackgroundManager {
    private VideoView videoView;

    /** Shows the saved wallpaper. */
    public BackgroundManager(ViewGroup root) {
        this(root, AppSettings.getWallpaper(root.getContext()));
    }

    /** Shows the given wallpaper: a file path or Uri string. */
    public BackgroundManager(ViewGroup root, String source) {
        if (source == null || source.isEmpty()) {
            return;
        }
        View view;
        // Extension check only, e.g. "clip.MP4" is a video; a video Uri string without one of
        // these endings goes to Glide as an image.
        if (isVideo(source)) {
            videoView = new VideoView(root.getContext());
            videoView.setOnPreparedListener(player -> {
                player.setLooping(true);
                player.setVolume(0f, 0f);
            });
            // A broken video leaves the root's background; true keeps the system error dialog away.
            videoView.setOnErrorListener((player, what, extra) -> true);
            videoView.setVideoPath(source);
            videoView.start();
            // VideoView sizes itself to the video; centred in a full-size frame it fills the width.
            FrameLayout frame = new FrameLayout(root.getContext());
            frame.addView(videoView, new FrameLayout.LayoutParams(-1, -1, android.view.Gravity.CENTER));
            view = frame;
        } else {
            ImageView imageView = new ImageView(root.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide decodes off the main thread; a missing or broken file only leaves the view empty.
            Glide.with(root.getContext()).load(source).centerCrop().into(imageView);
            view = imageView;
        }
        // Index 0 puts it behind every child the root already has; -1 is MATCH_PARENT.
        root.addView(view, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    private static boolean isVideo(String source) {
        // Locale.US keeps the lower-casing independent of the device language.
        String s = source.toLowerCase(Locale.US);
        return s.endsWith(".mp4") || s.endsWith(".3gp") || s.endsWith(".webm") || s.endsWith(".mkv") || s.endsWith(".mov");
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void release() {
        if (videoView != null) {
            // Nulling the reference turns later pause and resume calls into no-ops.
            videoView.stopPlayback();
            videoView = null;
        }
    }
}
