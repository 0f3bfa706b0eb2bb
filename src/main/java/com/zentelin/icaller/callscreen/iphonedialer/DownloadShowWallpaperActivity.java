/*
 * Previews a wallpaper, named by the "data_name" intent extra, behind a mock incoming-call screen,
 * and saves it as the chosen wallpaper when the user completes the slide control. The activity
 * draws edge to edge with transparent bars, finishes at once when there is no name, and otherwise
 * sets a WallpaperPreview as its content. The inner view builds its layout in code and owns a
 * BackgroundManager built from the name. The activity forwards pause and resume to that manager
 * and releases it on destroy.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

import app.quaronia.AppSettings;
import app.quaronia.BackgroundManager;
import app.quaronia.ScreenUtils;
import app.quaronia.SlideToActionView;

import listener.CallActionListener;

public class DownloadShowWallpaperActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the preview is built, because the preview's constructor hands it to
     * BackgroundManager and the slide callback later saves it.
     */
    private String dataName;
    private DownloadShowWallpaperActivity.WallpaperPreview wallpaperPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // With these flags the preview extends under the status and navigation bars, which is why
        // the views below add those bar heights to their margins.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        dataName = getIntent().getStringExtra("data_name");
        // With no name there is nothing to preview, so the activity finishes before any content
        // view is set.
        if (dataName == null || dataName.isEmpty()) {
            finish();
            return;
        }
        wallpaperPreview = new DownloadShowWallpaperActivity.WallpaperPreview(this);
        setContentView(wallpaperPreview);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview is never created when the activity finishes early
        if (wallpaperPreview != null) {
            wallpaperPreview.getBackgroundManager().release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wallpaperPreview.getBackgroundManager().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wallpaperPreview.getBackgroundManager().resume();
    }

    /**
     * A non-static inner class, so it can read dataName and call the activity's finish. Sizes are
     * fractions of screen width: at 1080 px, padding is 43 (1080/25 truncated), the avatar is 216
     * px square, and extraTop is 140 px below the status bar.
     */
    public class WallpaperPreview extends RelativeLayout {

        private final BackgroundManager backgroundManager;

        public WallpaperPreview(Context ctx) {
            super(ctx);
            setBackgroundColor(Color.BLACK);
            backgroundManager = new BackgroundManager(this, dataName);
            int width = ScreenUtils.getScreenWidth(ctx);
            int padding = width / 25;
            int avatarSize = width * 20 / 100;
            ImageView imageAvatar = new ImageView(ctx);
            imageAvatar.setImageResource(R.drawable.icon200);
            // The id lets the name block be placed with START_OF this avatar, ahead of it in
            // reading direction.
            imageAvatar.setId(100);

            TextViewCustom tvContactName = new TextViewCustom(ctx);
            tvContactName.setScaledTextSize(600, 5.3f);
            tvContactName.setTextColor(Color.WHITE);
            tvContactName.setText(R.string.app_name);

            TextViewCustom tvCallingState = new TextViewCustom(ctx);
            tvCallingState.setScaledTextSize(400, 3.8f);
            tvCallingState.setTextColor(Color.WHITE);
            tvCallingState.setText(R.string.is_calling);

            RelativeLayout.LayoutParams lytAvatar = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
            lytAvatar.addRule(RelativeLayout.ALIGN_PARENT_END);
            int extraTop = width * 13 / 100;
            lytAvatar.setMargins(0, AppSettings.getStatusBarHeight(ctx) + extraTop, padding, 0);
            addView(imageAvatar, lytAvatar);

            LinearLayout lytNamePhone = new LinearLayout(ctx);
            lytNamePhone.setId(456456);
            lytNamePhone.setOrientation(LinearLayout.VERTICAL);
            lytNamePhone.setGravity(Gravity.CENTER_VERTICAL);
            lytNamePhone.setPadding(padding, 0, padding, 0);
            // Same height and top margin as the avatar, so the name and calling text stay
            // vertically centered beside it.
            RelativeLayout.LayoutParams namePhoneParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, avatarSize);
            namePhoneParams.setMargins(0, AppSettings.getStatusBarHeight(ctx) + extraTop, 0, 0);
            namePhoneParams.addRule(RelativeLayout.START_OF, imageAvatar.getId());
            addView(lytNamePhone, namePhoneParams);
            lytNamePhone.addView(tvContactName, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams vpCallingState = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // At 1080 px width this gap between name and calling text is 5 px.
            vpCallingState.setMargins(0, width / 200, 0, 0);
            lytNamePhone.addView(tvCallingState, vpCallingState);
            SlideToActionView slideToApplyView = new SlideToActionView(ctx);
            slideToApplyView.setViewRoot(this);
            slideToApplyView.setContentTextSlide(R.string.slide_to_apply);
            slideToApplyView.setActionScreenResult(new CallActionListener() {
                @Override
                public void onSlideComplete() {
                    // Saving happens only on a completed slide; onCancel changes nothing and the
                    // preview stays open.
                    AppSettings.saveWallpaper(getContext(), dataName);
                    Toast.makeText(ctx, R.string.done, Toast.LENGTH_SHORT).show();
                    finish();
                }
                @Override
                public void onCancel() {
                }
            });

            // Height is 21.2 percent of width, truncated to an int: 228 px at 1080. Side margins
            // are width/8 (135 px), and the bottom margin adds width/7 (154 px) to the navigation
            // bar height.
            RelativeLayout.LayoutParams lytSlide = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 21.2f / 100));
            lytSlide.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int sidePadding = width / 8;
            lytSlide.setMargins(sidePadding, 0, sidePadding, AppSettings.getNavigationBarHeight(ctx) + (width / 7));
            addView(slideToApplyView, lytSlide);
        }
        public BackgroundManager getBackgroundManager() {
            return backgroundManager;
        }

    }

}
