/*
 * Lays out one tab as a vertical icon-over-label stack sized from the screen width.
 * setIconAndTitle() fills it, and setChoose() tints the icon and label together.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

import app.quaronia.ScreenUtils;

/** One tab of the bottom bar: an icon over its label, blue when chosen and gray otherwise. */
public class TabItemView extends LinearLayout {
    private static final int CHOSEN = Color.parseColor("#007AFF");
    private static final int NORMAL = Color.parseColor("#8E8E93");
    private final ImageView icon;
    private final TextViewCustom title;

    public TabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int width = ScreenUtils.getScreenWidth(context);
        // On a 1080 px wide screen this gives 18 px above and below, and the icon below becomes 77
        // px square after integer division.
        setPadding(0, width / 60, 0, width / 60);
        icon = new ImageView(context);
        addView(icon, width / 14, width / 14);
        title = new TextViewCustom(context);
        title.setScaledTextSize(500, 2.6f);
        addView(title, -2, -2);
        // Every tab starts gray and unselected until a caller marks it chosen.
        setChoose(false);
    }

    public void setIconAndTitle(int iconRes, int titleRes) {
        icon.setImageResource(iconRes);
        title.setText(titleRes);
    }

    public void setChoose(boolean chosen) {
        int color = chosen ? CHOSEN : NORMAL;
        icon.setColorFilter(color);
        title.setTextColor(color);
        // Also sets the view's selected state, so state-list drawables follow the tint.
        setSelected(chosen);
    }
}
