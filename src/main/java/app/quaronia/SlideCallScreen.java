/*
 * Builds a call screen whose name, status and avatar stack upward from the middle, with a
 * slide-to-answer bar near the bottom and an ActionPanel covering everything. The bar starts
 * hidden and appears with showContent(). Its accept event goes to the inherited callListener and
 * then dismisses the bar and hides the panel. hideContent() and resetContent() do the same
 * teardown, and updateBounds() and setActionScreenResult() pass state down to the panel.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import app.listener.ActionResult;
import app.listener.CallActionListener;

public class SlideCallScreen extends BaseCallScreen {
    private final SlideToAnswerView slideView;
    private final ActionPanel actionPanel;

    public SlideCallScreen(Context context) {
        super(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int periphery = screenWidth / 70;
        // At 1080 px wide the avatar is 450 px, the spacer 225 px square and the name margin 15
        // px.
        int photoSize = (screenWidth * 5) / 12;

        // An invisible spacer centred in the parent anchors the stack: status sits above it, the
        // name above the status, and the avatar above the name. The ABOVE rules need its id.
        View topSpace = new View(context);
        topSpace.setId(65465);
        RelativeLayout.LayoutParams topSpaceParams = new RelativeLayout.LayoutParams(photoSize / 2, photoSize / 2);
        topSpaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(topSpace, topSpaceParams);

        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-2, -2);
        statusParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        statusParams.addRule(RelativeLayout.ABOVE, topSpace.getId());
        addView(statusView, statusParams);

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
        nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nameParams.addRule(RelativeLayout.ABOVE, statusView.getId());
        nameParams.setMargins(periphery, periphery, periphery, periphery);
        addView(nameView, nameParams);
        nameView.setSelected(true);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setMarqueeRepeatLimit(-1);

        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(photoSize, photoSize);
        avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        avatarParams.addRule(RelativeLayout.ABOVE, nameView.getId());
        addView(avatarView, avatarParams);
        avatarView.setBorder(screenWidth / 200, Color.BLACK);

        // 19% of the width, 205 px at 1080 px, is used as the bar height and its bottom margin,
        // with half of it, 102 px, on each side.
        int margin = (screenWidth * 19) / 100;
        slideView = new SlideToAnswerView(context);
        slideView.setVisibility(View.GONE);
        // Decline only forwards the event, while accept also dismisses the bar and hides
        // actionPanel. callListener must be set before either fires.
        slideView.setItfAddCall(new CallActionListener() {
            @Override
            public void onDecline() {
                callListener.onDecline();
            }

            @Override
            public void onAccept() {
                callListener.onAccept();
                slideView.dismiss();
                actionPanel.hide();
            }
        });
        RelativeLayout.LayoutParams slideParams = new RelativeLayout.LayoutParams(-1, margin);
        slideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int sideMargin = margin / 2;
        slideParams.setMargins(sideMargin, 0, sideMargin, margin);
        addView(slideView, slideParams);

        actionPanel = new ActionPanel(context);
        // Added last at full size, so it draws over the bar and the text.
        addView(actionPanel, -1, -1);
    }

    @Override
    public void showContent() {
        slideView.setVisibility(View.VISIBLE);
        actionPanel.show();
    }

    @Override
    public void hideContent() {
        slideView.dismiss();
        actionPanel.hide();
    }

    @Override
    public void resetContent() {
        slideView.dismiss();
        actionPanel.hide();
    }

    @Override
    public void releaseContent() {
        actionPanel.release();
    }

    @Override
    public void updateBounds() {
        actionPanel.updateState(muted, speakerOn, onHold, bluetoothOn);
    }

    @Override
    public void setActionScreenResult(ActionResult actionResult) {
        super.setActionScreenResult(actionResult);
        actionPanel.setActionScreenResult(actionResult);
    }
}
