/*
 * Builds the same bottom-anchored accept and decline button pair as CallButtons, on a supplied
 * RelativeLayout, but with white labels and no bottom padding under the icons or top padding above
 * the labels. The constructor attaches both containers hidden, so show() reveals them and
 * setCallListener() must come before any tap. fadeOut() detaches both at once if they were never
 * shown; otherwise it fades both over 500 ms and detaches them through removeButtons(). The
 * dismissed flag makes only the first fadeOut() take effect.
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
import app.listener.CallActionListener;

public class CallButtonsWhiteText implements AnswerButtons {

    /**
     * Becomes true on the first effective fadeOut(), so repeated calls are ignored.
     */
    private boolean dismissed;
    private final LinearLayout acceptContainer;
    private final LinearLayout declineContainer;
    private CallActionListener callListener;

    public CallButtonsWhiteText(Context context, RelativeLayout rootView) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // At a 1080 px screen width the button is 228 px square, padding 10 px, the containers 486
        // x 382 px and p 21 px.
        int buttonSize = (int) (21.2f * screenWidth / 100);
        int periphery = screenWidth / 100;
        int navigationBarHeight = AppSettings.getNavigationBarHeight(context);
        int containerHeight = buttonSize + (screenWidth / 7);

        declineContainer = new LinearLayout(context);
        // Starts GONE, and fadeOut() uses this state on the accept container to decide between
        // immediate removal and a fade.
        declineContainer.setVisibility(View.GONE);
        declineContainer.setOrientation(LinearLayout.VERTICAL);
        declineContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        int containerWidth = screenWidth * 45 / 100;
        RelativeLayout.LayoutParams declineContainerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        // The decline container has no horizontal rule, so it sits at the start edge, while the
        // accept container below is pinned to the end edge.
        declineContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This bottom margin lifts the buttons clear of the navigation bar.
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
        // Bottom padding is 0 here, unlike CallButtons, so the label sits directly under the icon.
        endCallBtn.setPadding(periphery, periphery, periphery, 0);
        endCallBtn.setImageResource(R.drawable.ic_end_call);
        endCallBtn.setOnClickListener(this::onDeclineClick);
        declineContainer.addView(endCallBtn, buttonSize, buttonSize);
        TextViewCustom txtEndCall = new TextViewCustom(context);
        txtEndCall.setScaledTextSize(300, 4.5f);
        txtEndCall.setSingleLine();
        txtEndCall.setGravity(Gravity.CENTER);
        int p = screenWidth / 50;
        // Only side padding, for the same tighter stacking, and the label keeps a single line.
        txtEndCall.setPadding(p, 0, p, 0);
        txtEndCall.setText(R.string.decline);
        // White text is the only colour change from CallButtons.
        txtEndCall.setTextColor(Color.WHITE);
        declineContainer.addView(txtEndCall, -1, -1);

        ImageView answerBtn = new ImageView(context);
        answerBtn.setPadding(periphery, periphery, periphery, 0);
        answerBtn.setImageResource(R.drawable.ic_call_pad);
        answerBtn.setOnClickListener(this::onAcceptClick);
        acceptContainer.addView(answerBtn, buttonSize, buttonSize);
        TextViewCustom txtAnswer = new TextViewCustom(context);
        txtAnswer.setScaledTextSize(300, 4.5f);
        txtAnswer.setSingleLine();
        txtAnswer.setGravity(Gravity.CENTER);
        txtAnswer.setPadding(p, 0, p, 0);
        txtAnswer.setText(R.string.accept);
        txtAnswer.setTextColor(Color.WHITE);
        acceptContainer.addView(txtAnswer, -1, -1);
    }

    public void onDeclineClick(View view) {
        // Fails with NullPointerException if no listener has been set through setCallListener().
        callListener.onDecline();
    }

    public void onAcceptClick(View view) {
        callListener.onAccept();
    }

    public void removeButtons() {
        // Only the accept container's parent is tested. The two containers are attached and
        // detached as a pair, so the decline container is assumed to be attached as well.
        if (acceptContainer.getParent() != null) {
            ((ViewGroup) acceptContainer.getParent()).removeView(acceptContainer);
            ((ViewGroup) declineContainer.getParent()).removeView(declineContainer);
        }
    }

    public void fadeOut() {
        // Never shown, so nothing is faded and both are removed right away.
        if (acceptContainer.getVisibility() == View.GONE && acceptContainer.getParent() != null) {
            dismissed = true;
            ((ViewGroup) acceptContainer.getParent()).removeView(acceptContainer);
            ((ViewGroup) declineContainer.getParent()).removeView(declineContainer);
        } else if (!dismissed) {
            dismissed = true;
            // removeButtons() hangs only on the accept fade and detaches both containers after 500
            // ms. The decline fade has no end action of its own.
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
     * Reveals both containers together, and fadeOut() then takes the animated path.
     */
    public void show() {
        acceptContainer.setVisibility(View.VISIBLE);
        declineContainer.setVisibility(View.VISIBLE);
    }

    public void setCallListener(CallActionListener callListener) {
        this.callListener = callListener;
    }
}
