/*
 * Builds a settings row whose title takes the free width, with controls added on the right. Call
 * setup before setSwitch, because the switch takes the theme from the row when it is created.
 * showArrow reveals the hidden arrow, while each call to setSwitch or setIconButton adds one more
 * view to the row. ViewSwitch holds its own on/off state; the row flips it on each tap and then
 * reports the new state.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

/**
 * A settings row: its title, and on the right an arrow, an iOS switch or an icon button.
 */
public class SettingItemView extends LinearLayout {
    public interface SwitchListener {
        void onSwitchChanged(SettingItemView item, boolean on);
    }

    private final TextViewCustom title;
    private final ImageView arrow;
    private final int width;
    /**
     * Stays true until setup runs, so a switch added before setup uses the light colours.
     */
    private boolean lightTheme = true;
    /**
     * Null until setSwitch runs, and getViewSwitch returns it as it is.
     */
    private ViewSwitch viewSwitch;

    public SettingItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        width = ScreenUtils.getScreenWidth(context);
        int padding = width / 25;
        setPadding(padding, 0, padding, 0);

        title = new TextViewCustom(context);
        title.setScaledTextSize(400, 4.2f);
        // Width 0 with weight 1 makes the title fill the row and pushes the controls that follow
        // to the right edge.
        addView(title, new LayoutParams(0, -2, 1));

        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.im_next);
        arrow.setVisibility(GONE);
        // The arrow is always added but starts hidden, and showArrow only makes it visible; it is
        // a 20th of the screen width on each side, 54 px on a 1080 px screen.
        addView(arrow, width / 20, width / 20);
    }

    public void setup(int titleRes, boolean lightTheme) {
        this.lightTheme = lightTheme;
        title.setText(titleRes);
        title.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
    }

    public void showArrow() {
        arrow.setVisibility(VISIBLE);
    }

    /** Adds the switch showing checked; each tap flips it and reports the new state. */
    public void setSwitch(boolean checked, SwitchListener listener) {
        viewSwitch = new ViewSwitch(getContext(), lightTheme);
        viewSwitch.setStatus(checked);
        viewSwitch.setOnClickListener(v -> {
            // The state is flipped before the listener runs, so the listener receives the new
            // value and reads the same value from item.getViewSwitch().
            viewSwitch.setStatus(!viewSwitch.isStatus());
            listener.onSwitchChanged(this, viewSwitch.isStatus());
        });
        // The switch is 13% by 8% of the screen width: 140×86 px on a 1080 px screen.
        addView(viewSwitch, width * 13 / 100, width * 8 / 100);
    }

    public ViewSwitch getViewSwitch() {
        return viewSwitch;
    }

    /** Adds a tappable icon on the right and returns it, so its image can be changed later. */
    public ImageView setIconButton(int drawable, View.OnClickListener listener) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        icon.setOnClickListener(listener);
        // The icon is a 12th of the screen width on each side, 90 px on a 1080 px screen.
        addView(icon, width / 12, width / 12);
        return icon;
    }

    /** The iOS switch: a green track when on, grey when off, the white knob at that end. */
    public static class ViewSwitch extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean lightTheme;
        private boolean status;

        public ViewSwitch(Context context, boolean lightTheme) {
            super(context);
            this.lightTheme = lightTheme;
        }

        public boolean isStatus() {
            return status;
        }

        /** Sets the state without reporting it. */
        public void setStatus(boolean status) {
            this.status = status;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With r at half the height, the ends of the track are full semicircles.
            float w = getWidth(), h = getHeight(), r = h / 2;
            paint.setColor(status ? Color.parseColor("#34C759") : Color.parseColor(lightTheme ? "#E9E9EA" : "#39393D"));
            canvas.drawRoundRect(0, 0, w, h, r, r, paint);
            paint.setColor(Color.WHITE);
            // The knob's centre sits r in from the left when off and at w − r when on, and its
            // radius is r − h/16 so a margin shows around it: for h = 86, r is 43 and the knob
            // radius is 37.625.
            canvas.drawCircle(status ? w - r : r, r, r - h / 16, paint);
        }
    }
}
