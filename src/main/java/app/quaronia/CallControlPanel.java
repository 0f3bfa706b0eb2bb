/*
 * Builds two stacked button groups in code, both bottom-aligned and hidden at first: a one-row
 * extras strip above the host's accept/decline area, and a three-row control grid above the
 * navigation bar. addButton makes each button and returns the icon view, so the panel keeps
 * references to the three toggles. show, hide and release only change visibility, with hide fading
 * the extras out. updateState redraws the toggles' round backgrounds and swaps the speaker icon
 * for Bluetooth. Click handlers read actionResult when pressed, so setActionScreenResult must run
 * before the user can tap.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.listener.ActionResult;

/**
 * In-call controls of a call screen. While ringing it shows the "Remind Me" (declines) and
 * "Message" (declines with a quick reply) row above the accept UI; once the call is active, a grid
 * of mute, keypad, speaker, add call, hold and contacts with the End button below. Every button
 * reports to the ActionResult; the host shows the toggle states back with updateState.
 */
public class CallControlPanel extends RelativeLayout {
    private final LinearLayout extras;
    private final LinearLayout controls;
    private final ImageView muteButton;
    private final ImageView speakerButton;
    private final ImageView holdButton;
    private final int buttonSize;
    private ActionResult actionResult;

    /** Extras sit above the accept/decline columns (21.2% + 1/7 of the width over the navigation bar). */
    public CallControlPanel(Context context) {
        // Example on a 1080px-wide screen: (int)(1080*21.2/100)=228, plus 1080/7=154, plus the
        // navigation bar height; the extras then sit a further 1080/20=54px higher.
        this(context, (int) (ScreenUtils.getScreenWidth(context) * 21.2f / 100) + ScreenUtils.getScreenWidth(context) / 7
                + AppSettings.getNavigationBarHeight(context));
    }

    /** extrasBottom: space the screen's accept/decline UI takes at the bottom while ringing. */
    protected CallControlPanel(Context context, int extrasBottom) {
        super(context);
        int width = ScreenUtils.getScreenWidth(context);
        // 18% of the screen width, e.g. 194px at 1080. The icon padding is a quarter of it and the
        // background radius half, so each button is a circle.
        buttonSize = width * 18 / 100;

        extras = new LinearLayout(context);
        extras.setVisibility(GONE);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT here and below.
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, extrasBottom + width / 20);
        addView(extras, lp);
        addButton(extras, R.drawable.ic_panel_remind, R.string.remind_me, v -> actionResult.onEnded());
        // The reply text is the quick_reply string resource, read when tapped.
        addButton(extras, R.drawable.ic_panel_message, R.string.message,
                v -> actionResult.onMessage(getContext().getString(R.string.quick_reply)));

        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setVisibility(GONE);
        lp = new LayoutParams(-1, -2);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, AppSettings.getNavigationBarHeight(context) + width / 10);
        addView(controls, lp);
        LinearLayout row = new LinearLayout(context);
        controls.addView(row, -1, -2);
        muteButton = addButton(row, R.drawable.ic_panel_mute, R.string.mute, v -> actionResult.onMuted());
        addButton(row, R.drawable.ic_panel_keypad, R.string.keypad, v -> actionResult.onKeypad());
        speakerButton = addButton(row, R.drawable.ic_panel_speaker, R.string.speaker, v -> actionResult.onSpeaker());
        row = new LinearLayout(context);
        controls.addView(row, -1, -2);
        addButton(row, R.drawable.ic_panel_add_call, R.string.add_call, v -> actionResult.onAddCall());
        holdButton = addButton(row, R.drawable.ic_panel_hold, R.string.hold, v -> actionResult.onHold());
        addButton(row, R.drawable.ic_panel_contacts, R.string.contacts, v -> actionResult.onAddCall());
        row = new LinearLayout(context);
        // Puts a gap of width/20 between the grid and the End row.
        row.setPadding(0, width / 20, 0, 0);
        controls.addView(row, -1, -2);
        ImageView end = addButton(row, R.drawable.ic_end_call, R.string.end_call, v -> actionResult.onEnded());
        // End keeps its own drawable at full size: no round background and no padding.
        end.setBackground(null);
        end.setPadding(0, 0, 0, 0);
    }

    /** A column [round icon, white label] sharing the row's width with its siblings. */
    private ImageView addButton(LinearLayout row, int icon, int label, View.OnClickListener click) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width 0 with weight 1 splits the row equally among its columns, e.g. three per grid row.
        row.addView(column, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView image = new ImageView(getContext());
        int p = buttonSize / 4;
        image.setPadding(p, p, p, p);
        image.setImageResource(icon);
        image.setOnClickListener(click);
        column.addView(image, buttonSize, buttonSize);
        // Starts every button with the off background, a translucent white circle.
        setToggle(image, false);
        TextViewCustom text = new TextViewCustom(getContext());
        text.setScaledTextSize(400, 3.5f);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(label);
        column.addView(text, -1, -2);
        return image;
    }

    private void setToggle(ImageView button, boolean on) {
        button.setSelected(on);
        button.setBackground(ScreenUtils.createRoundedDrawable(on ? Color.WHITE : 0x55FFFFFF, buttonSize / 2f));
    }

    /** Ringing: the incoming extras appear. */
    public void show() {
        // Cancelling first stops a running fade whose end action would otherwise hide the strip
        // again; withEndAction runs only when the animation ends without being cancelled.
        extras.animate().cancel();
        extras.setAlpha(1);
        extras.setVisibility(VISIBLE);
    }

    /** The incoming extras fade out. */
    public void hide() {
        // Skipped when already hidden, so repeated calls do not restart the fade.
        if (extras.getVisibility() == VISIBLE)
            extras.animate().alpha(0).setDuration(300).withEndAction(() -> extras.setVisibility(GONE)).start();
    }

    /** The call is active or dialing: the control grid and End appear. */
    public void release() {
        controls.setVisibility(VISIBLE);
    }

    public void updateState(boolean muted, boolean speaker, boolean hold, boolean bluetooth) {
        setToggle(muteButton, muted);
        setToggle(speakerButton, speaker);
        setToggle(holdButton, hold);
        // Bluetooth only swaps the speaker icon; the speaker button's background still follows
        // speaker.
        speakerButton.setImageResource(bluetooth ? R.drawable.ic_panel_bluetooth : R.drawable.ic_panel_speaker);
    }

    public void setActionScreenResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public void showIncomingState() {
        show();
    }

    public void showActiveState() {
        // The extras fade while the grid appears at once.
        hide();
        release();
    }
}
