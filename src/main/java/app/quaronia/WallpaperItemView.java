/*
 * Builds a settings row in code: a title, a small preview that starts hidden and an arrow that
 * starts hidden. showArrow reveals the arrow. showPreview opts in to the preview by setting
 * previewShown, which gates refreshPreview. refreshPreview runs on that call and on every attach:
 * it reads the stored wallpaper path and loads it with Glide, or hides the preview when the path
 * is empty. Re-reading on attach picks up a wallpaper that changed while the row was detached.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

/**
 * The settings row that opens the wallpaper list: its title, a small preview of the current
 * wallpaper and an arrow. The settings screen keeps its rows, so the preview is re-read each time
 * the row is attached.
 */
public class WallpaperItemView extends LinearLayout {
    private final TextViewCustom title;
    private final ImageView preview;
    private final ImageView arrow;
    /**
     * Stays false until showPreview is called, so a row that never calls it keeps the preview
     * hidden even when attached.
     */
    private boolean previewShown;

    public WallpaperItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = ScreenUtils.getScreenWidth(context);
        int padding = width / 25;
        setPadding(padding, 0, padding, 0);

        title = new TextViewCustom(context);
        title.setScaledTextSize(400, 4.2f);
        addView(title, new LayoutParams(0, -2, 1));

        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preview.setVisibility(GONE);
        // A portrait thumbnail: on a 1080 px screen it is 90 by 135 px, with half the row padding
        // (21 px) on its right before the arrow.
        LayoutParams previewParams = new LayoutParams(width / 12, width / 8);
        previewParams.setMargins(0, 0, padding / 2, 0);
        addView(preview, previewParams);

        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.im_next);
        arrow.setVisibility(GONE);
        addView(arrow, width / 20, width / 20);
    }

    public void setup(int titleRes, boolean lightTheme) {
        title.setText(titleRes);
        title.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
    }

    public void showPreview() {
        previewShown = true;
        refreshPreview();
    }

    public void showArrow() {
        arrow.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshPreview();
    }

    /** The current wallpaper's picture (a video shows its first frame); hidden when there is none. */
    private void refreshPreview() {
        String wallpaper = AppSettings.getWallpaper(getContext());
        // An empty path means no wallpaper is set, so the preview is hidden instead of loaded.
        if (!previewShown || wallpaper.isEmpty()) {
            preview.setVisibility(GONE);
            return;
        }
        preview.setVisibility(VISIBLE);
        // Glide decodes the path, taking a frame when the file is a video, and crops it to fill
        // the thumbnail.
        Glide.with(preview).load(wallpaper).centerCrop().into(preview);
    }
}
