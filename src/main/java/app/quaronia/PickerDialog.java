/*
 * Shows an untitled dialog with three stacked text choices on a rounded card four fifths of the
 * screen wide, with a theme-dependent colour. The labels are string resource ids; the first two
 * always call the listener's onImageSelected and onVideoSelected whatever the labels say, and
 * Cancel only closes. Every choice dismisses the dialog before it runs its action, so the dialog
 * is already closed when the action runs.
 */
package app.quaronia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

/**
 * Two choices (the wallpaper screen's Image / Video) and Cancel; the chosen one is reported.
 */
public class PickerDialog extends Dialog {
    public interface PickerDialogListener {
        void onImageSelected();

        void onVideoSelected();
    }

    /**
     * The card that holds the choices; addChoice appends to it, so the order of the calls is the
     * order on screen.
     */
    private final LinearLayout root;

    public PickerDialog(Context context, int firstLabel, int secondLabel, PickerDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = ScreenUtils.getScreenWidth(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(ScreenUtils.createRoundedDrawable(AppSettings.isLightTheme(context) ? Color.WHITE : Color.parseColor("#2C2C2E"), width / 25f));
        addChoice(firstLabel, context.getColor(R.color.App_clr), listener::onImageSelected);
        addChoice(secondLabel, context.getColor(R.color.App_clr), listener::onVideoSelected);
        addChoice(R.string.cancel, context.getColor(R.color.delete_red), () -> {
        });
        // The card is four fifths of the screen width: 864 px on a 1080 px screen.
        setContentView(root, new LinearLayout.LayoutParams(width * 4 / 5, -2));
        // A transparent window background leaves only the rounded card visible, with corners a
        // 25th of the screen width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addChoice(int label, int color, Runnable action) {
        // Each choice gets a 25th of the screen width as padding above and below, 43 px on a 1080
        // px screen, and spans the full card width.
        int unit = ScreenUtils.getScreenWidth(getContext()) / 25;
        TextViewCustom choice = new TextViewCustom(getContext());
        choice.setScaledTextSize(400, 4.4f);
        choice.setTextColor(color);
        choice.setGravity(Gravity.CENTER);
        choice.setText(label);
        choice.setPadding(0, unit, 0, unit);
        choice.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        root.addView(choice, -1, -2);
    }
}
