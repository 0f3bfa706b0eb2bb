/*
 * Lays out an incoming-call screen with the avatar at the top end edge and a column of name and
 * status text beside it, plus an IncomingCallButtons panel that is shown straight away. The
 * panel's three actions map onto the inherited incomingListener: end-and-accept to onAccept,
 * hold-and-accept to onHold, and decline to onReject. showContent() and hideContent() toggle that
 * panel, resetContent() hides it, and releaseContent() and updateBounds() do nothing.
 */
package app.quaronia;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentelin.icaller.callscreen.iphonedialer.R;
import app.listener.ActionResult;
import app.listener.IncomingCallListener;

public class IncomingCallScreen extends BaseCallScreen {
    private final IncomingCallButtons callPanel;


    public IncomingCallScreen(Context context) {
        super(context);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int padding = screenWidth / 25;
        // At 1080 px wide the avatar is 194 px square with a top margin of 140 px plus the status
        // bar height. The text column uses the same margin and height, so the two line up.
        int sizeOfThree = screenWidth * 18 / 100;
        int photoSize = screenWidth * 13 / 100;

        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(sizeOfThree, sizeOfThree);
        photoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        photoParams.setMargins(0, photoSize + AppSettings.getStatusBarHeight(context), padding, 0);
        addView(avatarView, photoParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(456456);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(-1, sizeOfThree);
        linearLayoutParams.setMargins(0, photoSize + AppSettings.getStatusBarHeight(context), 0, 0);
        // The column fills the width up to the avatar's start edge, so this rule depends on
        // avatarView having an id.
        linearLayoutParams.addRule(RelativeLayout.START_OF, avatarView.getId());
        addView(linearLayout, linearLayoutParams);
        linearLayout.addView(nameView, -1, -2);
        LinearLayout.LayoutParams name = new LinearLayout.LayoutParams(-1, -2);
        // A margin of screenWidth / 200, 5 px at 1080 px, separates the status line from the name.
        name.setMargins(0, screenWidth / 200, 0, 0);
        linearLayout.addView(statusView, name);


        callPanel = new IncomingCallButtons(context, this);
        callPanel.showButtons();
        callPanel.setActionListener(new IncomingCallListener() {
            @Override
            public void onEndAndAccept() {
                incomingListener.onAccept();
            }

            @Override
            public void onHoldAndAccept() {
                incomingListener.onHold();
            }

            @Override
            public void onDecline() {
                incomingListener.onReject();
            }
        });
        // The status line is set once here, and setName() fills in the name.
        statusView.setText(R.string.is_calling);
    }

    @Override
    public void showContent() {
        callPanel.showButtons();
    }

    @Override
    public void hideContent() {
        callPanel.hideButtons();
    }

    @Override
    public void resetContent() {
        callPanel.hideButtons();
    }

    @Override
    public void releaseContent() {

    }

    @Override
    public void updateBounds() {

    }

    @Override
    public void setActionScreenResult(ActionResult actionResult) {
        super.setActionScreenResult(actionResult);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
