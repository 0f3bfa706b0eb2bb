// Stand-in for the Google Mobile Ads SDK's utilities: isBlank is the real rule; the screen percent is
// the share of the screen that an activity's window covers (the SDK measures it its own way).
package util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class AdUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean canMeasureScreen(Context context) {
        return context instanceof Activity;
    }

    public static Integer getScreenPercent(Context context) {
        View decor = ((Activity) context).getWindow().getDecorView();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        long screen = (long) metrics.widthPixels * metrics.heightPixels;
        if (screen == 0 || decor.getWidth() == 0) {
            return null;
        }
        return (int) (100L * decor.getWidth() * decor.getHeight() / screen);
    }
}
