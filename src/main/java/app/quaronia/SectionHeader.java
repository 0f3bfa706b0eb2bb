/*
 * A list section header: a grey text label above a thin divider line whose colour follows the
 * light or dark theme. `setAlphaB` sets the label text.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

public class SectionHeader extends LinearLayout {
    private final TextViewCustom label;

    public SectionHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Padding unit tied to screen width. At 1080 px, `p` is 43, which gives 53 px top and 21
        // px bottom padding.
        int p = ScreenUtils.getScreenWidth(context) / 25;

        label = new TextViewCustom(context);
        label.setScaledTextSize(500, 3.7f);
        label.setTextColor(Color.parseColor("#8d8c91"));
        label.setPadding(p, p * 5 / 4, p, p / 2);
        addView(label, -1, -2);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor(AppSettings.isLightTheme(context) ? "#c6c6c6" : "#343434"));
        // The divider is one pixel high and inset by `p` on both sides to line up with the label
        // text.
        ViewGroup.MarginLayoutParams divParams = new LayoutParams(-1, 1);
        divParams.setMargins(p, 0, p, 0);
        addView(divider, divParams);
    }

    public void setAlphaB(String letter) {
        label.setText(letter);
    }
}
