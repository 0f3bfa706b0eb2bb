/*
 * Creates the three bottom-anchored button groups shown during call waiting: end-and-accept,
 * decline and hold-and-accept, each an icon above a label, added directly into the given
 * RelativeLayout. The groups start GONE; showButtons makes them visible. hideButtons either
 * removes them at once or fades them out and then removes them. Clicks go to the
 * IncomingCallListener set through setActionListener, which must be set before any button is
 * tapped.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.listener.IncomingCallListener;

public class IncomingCallButtons {
    public IncomingCallListener actionListener;
    private final LinearLayout holdLayout;
    private final LinearLayout endAcceptLayout;
    private final LinearLayout declineLayout;
    /**
     * Set by hideButtons and never cleared in this class, so the fade-out starts at most once per
     * instance.
     */
    private boolean hiding;

    /**
     * All three groups share buttonsWidth and height. For width 1080: size is 228 (1080*21.2/100
     * truncated), height is 154 + 228 = 382, buttonsWidth is 486, padding is 21 and pd is 10.
     */
    public IncomingCallButtons(Context ctx, RelativeLayout layout) {
        int width = ScreenUtils.getScreenWidth(ctx);
        int size = (int) (width*21.2f/100);
        int pd = width/100;
        int dockHeight = AppSettings.getNavigationBarHeight(ctx);
        int height = width/7+size;
        int padding = width/50;

        endAcceptLayout = new LinearLayout(ctx);
        endAcceptLayout.setVisibility(View.GONE);
        endAcceptLayout.setOrientation(LinearLayout.VERTICAL);
        endAcceptLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int buttonsWidth = width*45/100;
        RelativeLayout.LayoutParams endAcceptLayoutParams = new RelativeLayout.LayoutParams(buttonsWidth, height);
        // With no horizontal rule this group sits at the parent's start edge; decline is centred
        // and hold is at the end. Each group's bottom margin is the navigation bar height, which
        // keeps the buttons above that bar.
        endAcceptLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        endAcceptLayoutParams.setMargins(0,0,0, dockHeight);
        layout.addView(endAcceptLayout, endAcceptLayoutParams);

        declineLayout = new LinearLayout(ctx);
        declineLayout.setVisibility(View.GONE);
        declineLayout.setOrientation(LinearLayout.VERTICAL);
        declineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams declineLayoutParams = new RelativeLayout.LayoutParams(buttonsWidth, height);
        declineLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        declineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        declineLayoutParams.setMargins(0,0,0, dockHeight);
        layout.addView(declineLayout, declineLayoutParams);

        ImageView decline = new ImageView(ctx);
        decline.setPadding(padding, padding, padding, padding);
        decline.setImageResource(R.drawable.ic_end_call);
        decline.setOnClickListener(this::onDeclineClicked);
        // The icon is a size-by-size square, and the label below takes the remaining height of the
        // group.
        declineLayout.addView(decline, size, size);

        TextViewCustom declineText = new TextViewCustom(ctx);
        declineText.setScaledTextSize(300, 4.5f);
        declineText.setSingleLine();
        declineText.setGravity(Gravity.CENTER);
        // For width 1080 this label's padding is 30, wider than the padding of 21 used by the
        // other two labels.
        int textPadding = width/35;
        declineText.setPadding(textPadding, textPadding, textPadding, 0);
        declineText.setText(R.string.decline);
        declineText.setTextColor(Color.WHITE);
        declineLayout.addView(declineText, -1, -1);

        holdLayout = new LinearLayout(ctx);
        holdLayout.setVisibility(View.GONE);
        holdLayout.setOrientation(LinearLayout.VERTICAL);
        holdLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams holdLayoutAcceptLayoutParams = new RelativeLayout.LayoutParams(buttonsWidth, height);
        holdLayoutAcceptLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holdLayoutAcceptLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        holdLayoutAcceptLayoutParams.setMargins(0,0,0, dockHeight);
        layout.addView(holdLayout, holdLayoutAcceptLayoutParams);

        ImageView endAccept = new ImageView(ctx);
        endAccept.setPadding(pd, pd, pd, pd);
        endAccept.setImageResource(R.drawable.ic_btn_end_accept);
        endAccept.setOnClickListener(this::onEndAndAcceptClicked);
        endAcceptLayout.addView(endAccept, size, size);

        TextViewCustom endAcceptText = new TextViewCustom(ctx);
        endAcceptText.setScaledTextSize(300, 4.5f);
        endAcceptText.setSingleLine();
        endAcceptText.setGravity(Gravity.CENTER);
        endAcceptText.setPadding(padding, padding, padding, 0);
        endAcceptText.setText(R.string.end_and_accept);
        endAcceptText.setTextColor(Color.WHITE);
        endAcceptLayout.addView(endAcceptText, -1, -1);

        ImageView holdAccept = new ImageView(ctx);
        holdAccept.setPadding(pd, pd, pd, pd);
        holdAccept.setImageResource(R.drawable.ic_btn_hold_accept);
        holdAccept.setOnClickListener(this::onHoldAndAcceptClicked);
        holdLayout.addView(holdAccept, size, size);

        TextViewCustom holdAcceptText = new TextViewCustom(ctx);
        holdAcceptText.setScaledTextSize(300, 4.5f);
        holdAcceptText.setSingleLine();
        holdAcceptText.setGravity(Gravity.CENTER);
        holdAcceptText.setPadding(padding, padding, padding, 0);
        holdAcceptText.setText(R.string.hold_and_accept);
        holdAcceptText.setTextColor(Color.WHITE);
        holdLayout.addView(holdAcceptText, -1, -1);
    }

    public void onEndAndAcceptClicked(View view) {
        // The listener is dereferenced directly, so it must be set before this group is visible.
        actionListener.onEndAndAccept();
    }

    /**
     * Only holdLayout's parent is checked, which assumes endAcceptLayout and declineLayout are
     * always attached and detached together with it.
     */
    public void removeButtons(){
        if (holdLayout.getParent() != null) {
            ((ViewGroup) holdLayout.getParent()).removeView(holdLayout);
            ((ViewGroup) endAcceptLayout.getParent()).removeView(endAcceptLayout);
            ((ViewGroup) declineLayout.getParent()).removeView(declineLayout);
        }
    }

    public void onHoldAndAcceptClicked(View view) {
        actionListener.onHoldAndAccept();
    }

    public void hideButtons() {
        // If the groups were never shown (decline still GONE), there is nothing to fade, so they
        // are detached immediately.
        if (declineLayout.getVisibility() == View.GONE && holdLayout.getParent() != null){
            hiding = true;
            ((ViewGroup) holdLayout.getParent()).removeView(holdLayout);
            ((ViewGroup) endAcceptLayout.getParent()).removeView(endAcceptLayout);
            ((ViewGroup) declineLayout.getParent()).removeView(declineLayout);
        }else if(!hiding) {
            // Otherwise all three fade over 500 ms. removeButtons runs at the end of both the hold
            // fade and the decline fade, and whichever runs second finds holdLayout already
            // detached and does nothing.
            hiding = true;
            holdLayout.animate()
                    .alpha(0)
                    .setDuration(500)
                    .withEndAction(this::removeButtons)
                    .start();
            endAcceptLayout.animate()
                    .alpha(0)
                    .setDuration(500)
                    .start();
            declineLayout.animate()
                    .alpha(0)
                    .setDuration(500)
                    .withEndAction(this::removeButtons)
                    .start();
        }
    }

    /**
     * Changes only visibility; alpha and attachment are left as they are.
     */
    public void showButtons() {
        holdLayout.setVisibility(View.VISIBLE);
        endAcceptLayout.setVisibility(View.VISIBLE);
        declineLayout.setVisibility(View.VISIBLE);
    }

    public void onDeclineClicked(View view) {
        actionListener.onDecline();
    }

    /**
     * Stores the single listener that receives all three button actions; a later call replaces it.
     */
    public void setActionListener(IncomingCallListener listener) {
        actionListener = listener;
    }
}
