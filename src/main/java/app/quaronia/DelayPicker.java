/*
 * Lays out one equally divided row of delay choices built from DELAYS. A tap highlights its item
 * and then passes that item's seconds to the listener set through setSecResult, which must be set
 * before the user can tap. The only state is visual: select recolours every item, and the
 * constructor highlights the first one without reporting it.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of delays to pick from (0 s at first); each pick is reported. */
public class DelayPicker extends LinearLayout {
    /**
     * Values are in seconds; their order gives the order of the items from left to right and the
     * indexes that select takes.
     */
    private static final int[] DELAYS = {0, 5, 10, 15, 30, 60};

    public interface DelayListener {
        void onDelaySelected(int sec);
    }

    private final TextView[] items = new TextView[DELAYS.length];
    private DelayListener secResult;

    public DelayPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int width = ScreenUtils.getScreenWidth(context);
        for (int i = 0; i < DELAYS.length; i++) {
            TextView item = new TextView(context);
            item.setText(DELAYS[i] + "s");
            item.setGravity(Gravity.CENTER);
            // The text size is 3.8% of the screen width in pixels: 41.04 px on a 1080 px screen.
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.8f / 100);
            int index = i;
            item.setOnClickListener(v -> {
                select(index);
                secResult.onDelaySelected(DELAYS[index]);
            });
            items[i] = item;
            // A width of 0 with weight 1 gives the six items equal shares of the row.
            addView(item, new LayoutParams(0, -1, 1f));
        }
        select(0);
    }

    public void setSecResult(DelayListener secResult) {
        this.secResult = secResult;
    }

    /**
     * Repaints every item so that exactly one is highlighted; the highlight's corner radius is a
     * 20th of the screen width, 54 px on a 1080 px screen.
     */
    private void select(int index) {
        for (int i = 0; i < items.length; i++) {
            boolean selected = i == index;
            items[i].setTextColor(selected ? Color.WHITE : Color.parseColor("#8E8E93"));
            items[i].setBackground(selected ? ScreenUtils.createRoundedDrawable(Color.parseColor("#ff0000"), ScreenUtils.getScreenWidth(getContext()) / 20f) : null);
        }
    }
}
