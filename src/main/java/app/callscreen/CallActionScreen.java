/*
 * Lays out a call screen on top of BaseCallScreen. An avatar square sits in the top end corner,
 * the name and status texts beside it, and the decline and accept buttons along the bottom. A
 * control panel fills the space below the name. Taps go to the inherited callListener, and an
 * accept also dismisses the buttons and hides the panel. The show, hide, reset and release hooks
 * pass straight through to the buttons and the panel.
 */
package app.callscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.quaronia.AppSettings;
import app.quaronia.BaseCallScreen;
import app.quaronia.CallControlPanel;
import app.quaronia.ScreenUtils;
import app.listener.ActionResult;
import app.listener.CallActionListener;

public class CallActionScreen extends BaseCallScreen
{
    private final CallControlPanel controls;
    private final CallActionButtons buttons;

    public CallActionScreen(Context context)
    {
        super(context);

        // square view in the top end corner
        int side = ScreenUtils.getScreenWidth(context);
        // For a width of 1080, p2 is 43 and sizeBetween is 194. The avatar and the name column
        // share the same top margin, the top inset plus 140, so they line up.
        int p2 = side / 25;

        int sizeBetween = side * 18 / 100;
        LayoutParams lp = new LayoutParams(sizeBetween, sizeBetween);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.setMargins(0, AppSettings.getTopInset(context) + side * 13 / 100, p2, 0);
        addView(avatarView, lp);

        // this layout holds the name and call info texts
        LinearLayout namePhoneLayout = new LinearLayout(context);
        // The fixed id lets the control panel use a BELOW rule against this layout.
        namePhoneLayout.setId(456456);
        namePhoneLayout.setOrientation(LinearLayout.VERTICAL);
        namePhoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        namePhoneLayout.setPadding(p2, 0, p2, 0);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, sizeBetween);
        lp.setMargins(0, AppSettings.getTopInset(context) + side * 13 / 100, 0, 0);
        // START_OF keeps the text column on the start side of the avatar, so the two do not
        // overlap.
        lp.addRule(RelativeLayout.START_OF, avatarView.getId());
        addView(namePhoneLayout, lp);

        // add the name text
        namePhoneLayout.addView(nameView, -1, -2);
        // The text view must be selected for MARQUEE ellipsizing to scroll, and a repeat limit of
        // -1 makes it scroll without end.
        nameView.setSelected(true);
        nameView.setSingleLine(true);
        // long names keep scrolling
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setMarqueeRepeatLimit(-1);

        // add the call info text
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        lp2.setMargins(0, side / 200, 0, 0);
        namePhoneLayout.addView(statusView, lp2);

        // we add the accept and decline buttons
        buttons = new CallActionButtons(context, this);
        buttons.setListener(new CallActionListener()
        {
            @Override
            public void onDecline()
            {
                callListener.onDecline();
            }

            @Override
            public void onAccept()
            {
                // controls is still unassigned when this listener is created. It is read only when
                // onAccept runs, which is after the constructor has finished.
                callListener.onAccept();
                // dismiss the accept and decline buttons
                buttons.dismiss();
                // hide the control panel
                controls.hide();
            }
        });

        // add the controls
        controls = new CallControlPanel(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, namePhoneLayout.getId());
        // Added after the buttons, so the panel is drawn above them where the two overlap.
        addView(controls, lp);
    }

    @Override
    public void showContent()
    {
        buttons.show();
        controls.show();
    }

    @Override
    public void hideContent()
    {
        // Hiding and resetting do the same thing: the buttons fade or are removed, and the panel
        // is hidden.
        buttons.dismiss();
        controls.hide();
    }

    @Override
    public void resetContent()
    {
        buttons.dismiss();
        controls.hide();
    }

    @Override
    public void releaseContent()
    {
        controls.release();
    }

    @Override
    public void updateBounds()
    {
        // Pushes the inherited mute, speaker, hold and bluetooth flags into the panel.
        controls.updateState(muted, speakerOn, onHold, bluetoothOn);
    }

    @Override
    public void setActionScreenResult(ActionResult actionScreenResult)
    {
        super.setActionScreenResult(actionScreenResult);
        // The result is stored by the base class and also handed to the panel.
        controls.setActionScreenResult(actionScreenResult);
    }
}
