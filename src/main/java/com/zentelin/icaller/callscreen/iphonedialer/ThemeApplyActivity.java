/*
 * Plays a 2.5-second fade on one view, then after a further 1.5 seconds opens OptionActivity and
 * finishes; Back is ignored throughout. The dark-theme setting picks the direction: dark fades the
 * view in from transparent, light fades it out from opaque.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.quaronia.AppSettings;

public class ThemeApplyActivity extends AppCompatActivity {
    /**
     * Runs as the animation's end action and posts its own delay, so the final state stays visible
     * for 1.5 seconds before the switch; the whole screen lasts about 4 seconds.
     */
    private final Runnable finishDelayRunnable = new Runnable() {
        @Override
        public final void run() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    startActivity(new Intent(ThemeApplyActivity.this, OptionActivity.class));
                    finish();
                }
            }, 1500L);
        }
    };
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // These flags and the transparent bar colors let the layout draw behind the status and
        // navigation bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_theme_apply);

        boolean isDark = AppSettings.isDarkTheme(this);
        View view = findViewById(R.id.view);
        long duration = 2500;
        ViewPropertyAnimator animator;

        if (isDark) {
            // The start alpha is set explicitly because animate().alpha() moves from the current
            // value; the dark branch goes from 0 to 1.
            view.setAlpha(0.0f);

            animator = view.animate()
                    .setDuration(duration)
                    .alpha(1.0f);
        } else {
            view.setAlpha(1.0f);

            animator = view.animate()
                    .setDuration(duration)
                    .alpha(0.0f);
        }
        animator.withEndAction(finishDelayRunnable).start();
    }
}
