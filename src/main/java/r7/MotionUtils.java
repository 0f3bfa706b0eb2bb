/*
 * Looks up motion values in a context's theme and returns the caller's default unless the
 * attribute resolves to the expected kind of value.
 */
package r7;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

/**
 * Theme lookups for motion values: a theme attribute wins when it is set, else the default.
 */
public final class MotionUtils
{
    // An interpolator attr must point at an @interpolator resource.
    public static TimeInterpolator resolveThemeInterpolator(Context context, int attr, TimeInterpolator defaultInterpolator)
    {
        TypedValue value = new TypedValue();
        // Falls back when the attribute is absent, or when it resolves to a literal rather than a
        // resource, which leaves resourceId at 0.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0)
        {
            return defaultInterpolator;
        }
        return AnimationUtils.loadInterpolator(context, value.resourceId);
    }

    // A duration attr must be a plain integer.
    public static int resolveThemeDuration(Context context, int attr, int defaultDuration)
    {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type == TypedValue.TYPE_INT_DEC)
        {
            // Only TYPE_INT_DEC counts. A value written in hex is TYPE_INT_HEX, and it falls back
            // to the default like any dimension would.
            return value.data;
        }
        return defaultDuration;
    }
}
