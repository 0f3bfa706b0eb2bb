/*
 * An in-call screen built on BaseCallScreen, with a top header for the caller name and status,
 * answer and decline controls, and a CallControlPanel under the header. The base class supplies
 * nameView, statusView, callListener and the mute, speaker, hold and bluetooth flags. This class
 * lays out the views and forwards the base lifecycle hooks to the slider and the panel. Accepting
 * forwards to callListener and then hides both the answer controls and the panel, while declining
 * only forwards.
 */
package app.quaronia;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listener.ActionResult;
import app.listener.CallActionListener;

public class CallScreenView extends BaseCallScreen {
    private final AnswerButtons slider;
    private final CallControlPanel details;

    public CallScreenView(Context ctx) {
        this(ctx, false);
    }

    /** blackLabels: CallButtons instead of CallButtonsWhiteText for accept and decline. */
    public CallScreenView(Context ctx, boolean blackLabels) {
        super(ctx);

        // For width 1080: padding is 43, itemWidth is 194 and the header's top margin is 140 plus
        // the status bar height.
        int screenWidth = ScreenUtils.getScreenWidth(ctx);
        int padding = screenWidth/25;
        int itemWidth = screenWidth*18/100;
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        containerParams.setMargins(0, screenWidth*13/100+ AppSettings.getStatusBarHeight(ctx), padding, 0);

        LinearLayout nameContainer = new LinearLayout(ctx);
        // A fixed id is required so that the panel can be placed BELOW this header.
        nameContainer.setId(456456);
        nameContainer.setOrientation(LinearLayout.VERTICAL);
        nameContainer.setGravity(Gravity.CENTER);
        nameContainer.setPadding(padding, 0, padding, 0);
        ViewGroup.MarginLayoutParams generateDefaultLayoutParams = new RelativeLayout.LayoutParams(-1, itemWidth);
        generateDefaultLayoutParams.setMargins(0, screenWidth*13/100+ AppSettings.getStatusBarHeight(ctx), 0, 0);
        addView(nameContainer, generateDefaultLayoutParams);
        // Selection is what lets the MARQUEE ellipsize scroll a long name; a repeat limit of -1
        // keeps it scrolling.
        nameView.setSelected(true);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setMarqueeRepeatLimit(-1);
        nameContainer.addView(nameView, -1, -2);

        LinearLayout.LayoutParams generateDefaultLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        generateDefaultLayoutParams2.setMargins(0, screenWidth/200, 0, 0);
        nameContainer.addView(statusView, generateDefaultLayoutParams2);

        // blackLabels picks between the two button variants; both receive this screen and report
        // through the same listener.
        slider = blackLabels ? new CallButtons(ctx, this) : new CallButtonsWhiteText(ctx, this);
        slider.setCallListener(new CallActionListener() {
            @Override
            public void onDecline() {
                callListener.onDecline();
            }

            @Override
            public void onAccept() {
                // The outer listener is told first, then the answer controls fade and the panel
                // hides.
                CallScreenView.this.callListener.onAccept();
                CallScreenView.this.slider.fadeOut();
                CallScreenView.this.details.hide();
            }
        });

        details = new CallControlPanel(ctx);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -1);
        // The panel fills everything below the header.
        panelParams.addRule(RelativeLayout.BELOW, nameContainer.getId());
        addView(details, panelParams);
    }

    /**
     * Hide and reset share one teardown. Show restores both the slider and the panel.
     */
    @Override
    public void showContent() {
        slider.show();
        details.show();
    }

    @Override
    public void hideContent() {
        slider.fadeOut();
        details.hide();
    }

    @Override
    public void resetContent() {
        slider.fadeOut();
        details.hide();
    }

    @Override
    public void releaseContent() {
        // Only the panel is released; the slider has no release step here.
        this.details.release();
    }

    @Override
    public void updateBounds() {
        // Pushes the base-class toggle flags into the panel so that its buttons reflect the
        // current audio and hold state.
        this.details.updateState(muted, speakerOn, onHold, bluetoothOn);
    }

    @Override
    public void setActionScreenResult(ActionResult actionResult) {
        super.setActionScreenResult(actionResult);
        // The base class and the panel receive the same result object.
        this.details.setActionScreenResult(actionResult);
    }
}
