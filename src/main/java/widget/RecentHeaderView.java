/*
 * Styles a text view as the list's title row, with its colour taken from the theme setting and its
 * sizes from the screen width.
 */
package widget;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;

/** The first row of the recents list: the big "Recents" title, scrolling with the rows. */
public class RecentHeaderView extends TextViewCustom {
    public RecentHeaderView(Context context) {
        super(context);
        // On a 1080 px wide screen the padding unit is 43 px; no top padding is applied.
        int p = ScreenUtils.getScreenWidth(context) / 25;
        setScaledTextSize(600, 8);
        setText(R.string.recent);
        setTextColor(AppSettings.isLightTheme(context) ? Color.BLACK : Color.WHITE);
        setPadding(p, 0, p, p);
        // RecyclerView.LayoutParams because the view is added as a RecyclerView item, at full
        // width with wrapped height.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }
}
