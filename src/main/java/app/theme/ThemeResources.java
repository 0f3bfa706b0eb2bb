/*
 * Static helpers for reading styled attributes. The colour and drawable readers first try to load
 * a referenced resource id through AppCompatResources and fall back to the array's own value. The
 * other methods report font scale thresholds, wrap a context in a referenced theme, and resolve
 * dimensions that may be theme attribute references.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeResources {

    public static ColorStateList resolveColorStateList(Context context, TypedArray a, int index) {
        ColorStateList colorStateList = null;
        // Without a value there is no resource id to load, so the array's own lookup is returned
        // directly.
        if (!a.hasValue(index)) {
            return a.getColorStateList(index);
        }
        int resId = a.getResourceId(index, 0);
        // An id of 0 means the attribute holds an inline value rather than a reference, so the
        // AppCompat load is skipped.
        if (resId != 0) {
            colorStateList = AppCompatResources.getColorStateList(context, resId);
        }
        if (colorStateList != null) {
            return colorStateList;
        }
        // Reached when the id is 0 or AppCompat returned null.
        return a.getColorStateList(index);
    }

    public static ColorStateList resolveCompatColorStateList(Context context, TintTypedArray a, int index) {
        ColorStateList colorStateList = null;
        // Same logic as resolveColorStateList, written for TintTypedArray.
        if (a.hasValue(index)) {
            int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                colorStateList = AppCompatResources.getColorStateList(context, resId);
            }
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return a.getColorStateList(index);
    }

    public static Drawable resolveDrawable(Context context, TypedArray a, int index) {
        Drawable drawable = null;
        // Same early return and fallback order as the colour readers.
        if (!a.hasValue(index)) {
            return a.getDrawable(index);
        }
        int resId = a.getResourceId(index, 0);
        if (resId != 0) {
            drawable = AppCompatResources.getDrawable(context, resId);
        }
        if (drawable != null) {
            return drawable;
        }
        return a.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale of exactly 1.3 counts as large; 2.0 and above also counts as extra large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    static int getAttrOrDefault(TypedArray a, int attr, int defaultId) {
        // Returns the attribute index itself, not its value, when the array has one.
        return a.hasValue(attr) ? attr : defaultId;
    }

    public static ContextThemeWrapper createThemedContext(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                return new ContextThemeWrapper(context, resId);
            }
        }
        // Null when the index has no value or no resource id; callers must check for it.
        return null;
    }

    public static int resolveDimensionPixelSize(Context context, TypedArray a, int index, int defaultValue) {
        TypedValue tv = new TypedValue();
        int result;
        TypedArray attrs;
        // When no value can be read, the default is resolved through the plain dimension lookup.
        if (!a.getValue(index, tv)) {
            return a.getDimensionPixelSize(index, defaultValue);
        }else if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
            // The value is a theme attribute reference; resolve it against the current theme.
            attrs = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
            result = attrs.getDimensionPixelSize(0, defaultValue);
            // The array from obtainStyledAttributes is recycled once its one value is read.
            attrs.recycle();
            return result;
        } else {
            return a.getDimensionPixelSize(index, defaultValue);
        }
    }
}
