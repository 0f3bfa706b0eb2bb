/*
 * Lays out a horizontal row with a title that takes all spare width and a grey value text on the
 * right. The row keeps its own on/off status, seeded by setSwitchListener. Each tap flips the
 * status and passes the new value to the listener; the caller updates the right-hand text through
 * getViewSwitch.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;

/**
 * A settings row with a value on the right (the language, Banner / Full screen); a tap on the row
 * flips its state and reports it.
 */
public class SwitchItemView extends LinearLayout {
    public interface SwitchListener {
        void onSwitchChanged(SwitchItemView item, boolean on);
    }

    private final TextViewCustom title;
    private final TextViewCustom value;
    /**
     * The row's local copy of the state. After setSwitchListener seeds it, only the click handler
     * changes it.
     */
    private boolean status;

    public SwitchItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.getScreenWidth(context) / 25;
        setPadding(padding, 0, padding, 0);

        title = new TextViewCustom(context);
        title.setScaledTextSize(400, 4.2f);
        // A width of 0 with weight 1 gives the title all the spare width and pushes the value to
        // the right edge; -2 is WRAP_CONTENT.
        addView(title, new LayoutParams(0, -2, 1));

        value = new TextViewCustom(context);
        value.setScaledTextSize(400, 4.0f);
        value.setTextColor(Color.parseColor("#8E8E93"));
        addView(value, -2, -2);
    }

    public void setup(int titleRes, boolean lightTheme) {
        title.setText(titleRes);
        title.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
    }

    public void setSwitchListener(boolean initial, SwitchListener listener) {
        status = initial;
        setOnClickListener(v -> {
            // The flip happens before the callback, so the listener receives the new state, not
            // the old one.
            status = !status;
            listener.onSwitchChanged(this, status);
        });
    }

    /** The value text on the right. */
    public TextView getViewSwitch() {
        return value;
    }
}
