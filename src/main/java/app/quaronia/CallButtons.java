/*
 * Builds a pair of accept and decline buttons anchored to the bottom of a supplied RelativeLayout
 * and forwards their taps to a CallActionListener. The constructor attaches both containers
 * hidden, so show() must run before they appear, and setCallListener() must run before the first
 * tap. Teardown goes through fadeOut(), which either detaches both containers at once or fades
 * them and then detaches them through removeButtons(). The dismissed flag stops a second fadeOut()
 * from starting another fade.
 */
package app.quaronia;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;
import app.listener.CallActionListener;

public class CallButtons implements AnswerButtons {

    /**
     * Set by the first fadeOut() that acts, so later calls during or after the fade do nothing.
     */
    private boolean dismissed;
    private final LinearLayout acceptContainer;
    private final LinearLayout declineContainer;
    private CallActionListener callListener;

    public CallButtons(Context context, RelativeLayout rootView) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Every size scales with screen width. At 1080 px the button is (int) 228.96 = 228 px, the
        // icon padding 10 px, the container 228 + 154 = 382 px tall and 486 px wide, and the label
        // padding p is 21 px.
        int buttonSize = (int) (21.2f * screenWidth / 100);
        int periphery = screenWidth / 100;
        int navigationBarHeight = AppSettings.getNavigationBarHeight(context);
        int containerHeight = buttonSize + (screenWidth / 7);

        declineContainer = new LinearLayout(context);
        // Both containers stay GONE until show(), and fadeOut() reads the accept container's GONE
        // state to skip the fade.
        declineContainer.setVisibility(View.GONE);
        declineContainer.setOrientation(LinearLayout.VERTICAL);
        declineContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        int containerWidth = screenWidth * 45 / 100;
        RelativeLayout.LayoutParams declineContainerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        // There is no horizontal rule, so this container sits at the start edge, and the accept
        // container adds ALIGN_PARENT_END. At 45% of the width each, they leave a 10% gap in the
        // middle.
        declineContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A bottom margin equal to the navigation bar height keeps the buttons above that bar.
        declineContainerParams.setMargins(0, 0, 0, navigationBarHeight);
        rootView.addView(declineContainer, declineContainerParams);

        acceptContainer = new LinearLayout(context);
        acceptContainer.setVisibility(View.GONE);
        acceptContainer.setOrientation(LinearLayout.VERTICAL);
        acceptContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams answerContainerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        answerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        answerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        answerContainerParams.setMargins(0, 0, 0, navigationBarHeight);
        rootView.addView(acceptContainer, answerContainerParams);

        ImageView endCallBtn = new ImageView(context);
        endCallBtn.setPadding(periphery, periphery, periphery, periphery);
        endCallBtn.setImageResource(R.drawable.ic_end_call);
        // The tap goes through onDeclineClick, which needs a listener that is already set.
        endCallBtn.setOnClickListener(this::onDeclineClick);
        declineContainer.addView(endCallBtn, buttonSize, buttonSize);
        TextViewCustom txtEndCall = new TextViewCustom(context);
        txtEndCall.setScaledTextSize(300, 4.5f);
        txtEndCall.setSingleLine();
        txtEndCall.setGravity(Gravity.CENTER);
        int p = screenWidth / 50;
        txtEndCall.setPadding(p, p, p, 0);
        txtEndCall.setText(R.string.decline);
        // -1 is MATCH_PARENT in both dimensions, so the label fills the space left under the icon.
        declineContainer.addView(txtEndCall, -1, -1);

        ImageView answerBtn = new ImageView(context);
        answerBtn.setPadding(periphery, periphery, periphery, periphery);
        answerBtn.setImageResource(R.drawable.ic_call_pad);
        answerBtn.setOnClickListener(this::onAcceptClick);
        acceptContainer.addView(answerBtn, buttonSize, buttonSize);
        TextViewCustom txtAnswer = new TextViewCustom(context);
        txtAnswer.setScaledTextSize(300, 4.5f);
        txtAnswer.setSingleLine();
        txtAnswer.setGravity(Gravity.CENTER);
        txtAnswer.setPadding(p, p, p, 0);
        txtAnswer.setText(R.string.accept);
        acceptContainer.addView(txtAnswer, -1, -1);
    }

    public void onDeclineClick(View view) {
        // Throws NullPointerException if setCallListener() has not been called yet.
        callListener.onDecline();
    }

    public void onAcceptClick(View view) {
        callListener.onAccept();
    }

    public void removeButtons() {
        // Only the accept container's parent is checked. Both containers are added and removed
        // together, so the decline container is expected to be attached whenever the accept one
        // is.
        if (acceptContainer.getParent() != null) {
            ((ViewGroup) acceptContainer.getParent()).removeView(acceptContainer);
            ((ViewGroup) declineContainer.getParent()).removeView(declineContainer);
        }
    }

    public void fadeOut() {
        // A container that was never shown has nothing to fade, so both are detached immediately.
        if (acceptContainer.getVisibility() == View.GONE && acceptContainer.getParent() != null) {
            dismissed = true;
            ((ViewGroup) acceptContainer.getParent()).removeView(acceptContainer);
            ((ViewGroup) declineContainer.getParent()).removeView(declineContainer);
        } else if (!dismissed) {
            dismissed = true;
            // Only the accept animation carries the end action. When its 500 ms fade ends,
            // removeButtons() detaches both containers, while the decline container fades in
            // parallel over the same duration.
            acceptContainer.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction(this::removeButtons)
                    .start();

            declineContainer.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .start();
        }
    }

    /**
     * Both containers become visible together, matching how fadeOut() and removeButtons() treat
     * them as one unit.
     */
    public void show() {
        acceptContainer.setVisibility(View.VISIBLE);
        declineContainer.setVisibility(View.VISIBLE);
    }

    public void setCallListener(CallActionListener callListener) {
        this.callListener = callListener;
    }
}
