/*
 * Arranges an in-call screen over BaseCallScreen's shared name, status and avatar views, adding
 * galaxyPanel for the call action and a full-size bottomPanel above it. Name, status and avatar
 * stack downward from just under the status bar, and galaxyPanel stays hidden until showContent().
 * An accept from galaxyPanel forwards to the inherited callListener, then dismisses galaxyPanel
 * and hides bottomPanel. The lifecycle methods and updateBounds() delegate to these two panels.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import app.listener.ActionResult;
import app.listener.CallActionListener;

public class GalaxyCallScreen extends BaseCallScreen {
    private final GalaxySlideView galaxyPanel;
    private final GalaxyActionPanel bottomPanel;

    public GalaxyCallScreen(Context context){
        super(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // At 1080 px wide the avatar is 410 px square.
        int photoSize = screenWidth * 38 / 100;

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
        nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is the status bar height plus 5% of the width, which is 54 px at 1080 px.
        nameParams.setMargins(0, AppSettings.getStatusBarHeight(context) + screenWidth * 5 / 100, 0, 0);
        addView(nameView, nameParams);
        // A TextView marquee only scrolls while the view is selected. With a single line and a
        // repeat limit of -1, a long name keeps scrolling.
        nameView.setSelected(true);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setMarqueeRepeatLimit(-1);

        RelativeLayout.LayoutParams userName = new RelativeLayout.LayoutParams(-2, -2);
        userName.addRule(RelativeLayout.CENTER_HORIZONTAL);
        userName.addRule(RelativeLayout.BELOW, nameView.getId());
        userName.setMargins(0, 0, 0, screenWidth / 30);
        addView(statusView,userName);

        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(photoSize, photoSize);
        avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        avatarParams.addRule(RelativeLayout.BELOW, statusView.getId());
        addView(avatarView, avatarParams);
        avatarView.setBorder(screenWidth / 200, Color.WHITE);

        galaxyPanel = new GalaxySlideView(context);
        galaxyPanel.setVisibility(View.GONE);
        // Decline only forwards the event, while accept also dismisses galaxyPanel and hides
        // bottomPanel. Both need callListener to be set by the time they fire.
        galaxyPanel.setAddCallGalaxyResult(new CallActionListener() {
            @Override
            public void onDecline() {
                callListener.onDecline();
            }

            @Override
            public void onAccept() {
                callListener.onAccept();
                galaxyPanel.dismiss();
                bottomPanel.hide();
            }
        });
        // Full width and half the display height, anchored to the bottom.
        RelativeLayout.LayoutParams galaxyParams = new RelativeLayout.LayoutParams(-1, getResources().getDisplayMetrics().heightPixels / 2);
        galaxyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(galaxyPanel, galaxyParams);

        bottomPanel = new GalaxyActionPanel(context);
        // Added last at full size, so it is drawn over every earlier child.
        addView(bottomPanel, -1, -1);
    }

    @Override
    public void showContent() {
        galaxyPanel.setVisibility(View.VISIBLE);
        bottomPanel.show();
    }

    @Override
    public void hideContent() {
        galaxyPanel.dismiss();
        bottomPanel.hide();
    }

    /**
     * Performs the same teardown as hideContent().
     */
    @Override
    public void resetContent() {
        galaxyPanel.dismiss();
        bottomPanel.hide();
    }

    @Override
    public void releaseContent() {
        bottomPanel.release();
    }

    @Override
    public void updateBounds() {
        // Pushes the inherited mute, speaker, hold and Bluetooth flags into bottomPanel.
        bottomPanel.updateState(muted, speakerOn, onHold, bluetoothOn);
    }

    @Override
    public void setActionScreenResult(ActionResult actionResult) {
        super.setActionScreenResult(actionResult);
        bottomPanel.setActionScreenResult(actionResult);
    }
}
