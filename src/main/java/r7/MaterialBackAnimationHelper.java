/*
 * Resolves from the view's theme the easing curve and three durations for a back-gesture
 * animation. When the theme does not set them, it falls back to fixed defaults. Subclasses add
 * their own dimension limits on top.
 */
package r7;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/**
 * Subclasses may read view, hideDurationMax, hideDurationMin and cancelDuration from their own
 * constructors, because all are assigned here first.
 */
public abstract class MaterialBackAnimationHelper<V extends View>
{
    private final TimeInterpolator progressInterpolator;
    protected final int cancelDuration;
    protected final int hideDurationMin;
    protected final int hideDurationMax;
    protected final V view;

    public MaterialBackAnimationHelper(V view)
    {
        this.view = view;

        Context context = view.getContext();
        // The path uses control points (0,0) and (0,1), so motion starts fast and decelerates.
        this.progressInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingStandardDecelerateInterpolator, PathInterpolatorCompat.create(0.0F, 0.0F, 0.0F, 1.0F));
        // Defaults are in milliseconds: 300 for the longest hide, 150 for the shortest and 100 for
        // a cancel. Each applies whenever MotionUtils finds no plain decimal integer in the theme.
        this.hideDurationMax = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium2, 300);
        this.hideDurationMin = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort3, 150);
        this.cancelDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort2, 100);
    }
}
