/*
 * Builds two vertical button columns, decline at the start and accept at the end of the bottom
 * edge of a given RelativeLayout, and forwards taps on them to a CallActionListener. Each column
 * holds an image with a caption under it. Both columns start hidden. show makes them visible, and
 * dismiss removes them either at once or after a fade. setListener must be called before the first
 * tap, because the click handlers call the listener directly.
 */
package app.callscreen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentelin.icaller.callscreen.iphonedialer.ActivityCall;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;
import app.listener.CallActionListener;

public class CallActionButtons
{
    private final LinearLayout declineLayout;
    private final LinearLayout acceptLayout;
    /**
     * Set once dismiss has begun. Later dismiss calls then do nothing, whether the fade is still
     * running or the columns are already removed.
     */
    private boolean dismissed;

    private CallActionListener listener;

    public CallActionButtons(Context context, RelativeLayout container)
    {
        // this button pad will have 2 layouts decline + accept
        int side = ScreenUtils.getScreenWidth(context);
        // All sizes come from the screen width. For a width of 1080, the image square is (int)
        // 228.96 = 228 and the padding margin is 10.
        int sizeButton = (int) (side * 21.2f / 100f);
        int margin = side / 100;
        int deltaPressSize = margin;
        int bottomMargin = AppSettings.getBottomInset(context);

        // The column is the image square plus a seventh of the width, so 228 + 154 = 382 for a
        // width of 1080.
        int buttonHeight = sizeButton + side / 7;

        // create all the elements
        declineLayout = new LinearLayout(context);
        // Starts as GONE. dismiss uses this state to tell buttons that were never shown apart from
        // visible ones.
        declineLayout.setVisibility(View.GONE);
        declineLayout.setOrientation(LinearLayout.VERTICAL);
        declineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each column is 45% of the width, 486 for a width of 1080. The decline column has no
        // horizontal rule and stays at the start, while the accept column is pinned to the end,
        // which leaves a 10% gap between them.
        int declineSize = 45 * side / 100;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(declineSize, buttonHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, bottomMargin);
        container.addView(declineLayout, lp);

        acceptLayout = new LinearLayout(context);
        acceptLayout.setVisibility(View.GONE);
        acceptLayout.setOrientation(LinearLayout.VERTICAL);
        acceptLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(declineSize, buttonHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.setMargins(0, 0, 0, bottomMargin);
        container.addView(acceptLayout, lp);

        ImageView iv1 = new ImageView(context);
        // Padding of one margin on each side shrinks the drawn image inside its fixed square.
        iv1.setPadding(deltaPressSize, deltaPressSize, deltaPressSize, deltaPressSize);
        // Only buttonStyle values 0 and 1 choose an image. Any other value leaves the image view
        // empty.
        if (ActivityCall.buttonStyle == 0)
        {
            iv1.setImageResource(R.drawable.new_decline_call_btn_1);
        }
        else if (ActivityCall.buttonStyle == 1)
        {
            iv1.setImageResource(R.drawable.new_decline_call_btn_2);
        }
        iv1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDeclineClicked(v);
            }
        });
        declineLayout.addView(iv1, sizeButton, sizeButton);
        TextViewCustom tv1 = new TextViewCustom(context);
        tv1.setScaledTextSize(300, 4.5f);
        tv1.setSingleLine();
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(side / 50, side / 50, side / 50, 0);
        tv1.setText(R.string.decline);
        // -1 is MATCH_PARENT for both width and height, so the caption takes the column height
        // left under the image square.
        declineLayout.addView(tv1, -1, -1);

        // Built the same way as the decline column, but with the accept image, click handler and
        // caption.
        ImageView iv2 = new ImageView(context);
        iv2.setPadding(deltaPressSize, deltaPressSize, deltaPressSize, deltaPressSize);
        if (ActivityCall.buttonStyle == 0)
        {
            iv2.setImageResource(R.drawable.new_accept_call_btn_1);
        }
        else if (ActivityCall.buttonStyle == 1)
        {
            iv2.setImageResource(R.drawable.new_accept_call_btn_2);

        }
        iv2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAcceptClicked(v);
            }
        });
        acceptLayout.addView(iv2, sizeButton, sizeButton);
        TextViewCustom tv2 = new TextViewCustom(context);
        tv2.setScaledTextSize(300, 4.5f);
        tv2.setSingleLine();
        tv2.setGravity(Gravity.CENTER);
        tv2.setPadding(side / 50, side / 50, side / 50, 0);
        tv2.setText(R.string.accept);
        acceptLayout.addView(tv2, -1, -1);
    }

    // forwards a tap on the decline button to the listener
    public void onDeclineClicked(View v)
    {
        listener.onDecline();
    }

    // forwards a tap on the accept button to the listener
    public void onAcceptClicked(View v)
    {
        listener.onAccept();
    }

    /**
     * The check on acceptLayout's parent guards both removals, so a call after the columns are
     * already detached does nothing.
     */
    public void removeViews()
    {
        if (acceptLayout.getParent() != null)
        {
            ((ViewGroup) acceptLayout.getParent()).removeView(acceptLayout);
            ((ViewGroup) declineLayout.getParent()).removeView(declineLayout);
        }
    }

    // dismiss this buttons
    public void dismiss()
    {
        // buttons that were never shown are removed at once, shown ones fade out first
        if (acceptLayout.getVisibility() == View.GONE && acceptLayout.getParent() != null)
        {
            // These buttons were never shown, so both columns are removed right away with no fade.
            dismissed = true;
            ((ViewGroup) acceptLayout.getParent()).removeView(acceptLayout);
            ((ViewGroup) declineLayout.getParent()).removeView(declineLayout);
        }
        else if (!dismissed)
        {
            // Set before the animations start, so a repeat call during the 500 ms fade does not
            // start a second one.
            dismissed = true;
            // Only the accept fade has an end action, and removeViews then detaches both columns.
            // Both fades last 500 ms, so they finish together.
            acceptLayout.animate().alpha(0).setDuration(500).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    removeViews();
                }
            }).start();
            declineLayout.animate().alpha(0).setDuration(500).start();
        }
    }

    public void show()
    {
        acceptLayout.setVisibility(View.VISIBLE);
        declineLayout.setVisibility(View.VISIBLE);
    }

    public void setListener(CallActionListener listener)
    {
        // Replaces any earlier listener. The click handlers read this field at tap time, not at
        // construction.
        this.listener = listener;
    }
}
