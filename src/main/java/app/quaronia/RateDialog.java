/*
 * Shows an untitled dialog with a title, a message, a five-star bar and a "later" button on a
 * rounded card in theme colours. Any change of rating calls onRated, which closes the dialog and
 * then either thanks the user or opens the store page. The "later" button only dismisses. The
 * theme is read once, when the dialog is built.
 */
package app.quaronia;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

/**
 * Asks for a star rating: four or five stars open the app's store page, fewer only thank the user.
 */
public class RateDialog extends Dialog {
    public RateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean light = AppSettings.isLightTheme(context);
        int textColor = light ? Color.BLACK : Color.WHITE;
        int width = ScreenUtils.getScreenWidth(context);
        // unit, a 25th of the screen width, sets the padding and the corner radius: 43 px on a
        // 1080 px screen.
        int unit = width / 25;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The bottom padding is only half a unit because the "later" button carries its own
        // padding.
        root.setPadding(unit, unit, unit, unit / 2);
        root.setBackground(ScreenUtils.createRoundedDrawable(light ? Color.WHITE : Color.parseColor("#2C2C2E"), unit));

        TextViewCustom title = new TextViewCustom(context);
        title.setScaledTextSize(600, 4.6f);
        title.setTextColor(textColor);
        title.setText(R.string.rate_title);
        root.addView(title, -2, -2);

        TextViewCustom message = new TextViewCustom(context);
        message.setScaledTextSize(400, 3.6f);
        message.setTextColor(textColor);
        message.setText(R.string.rate_message);
        message.setPadding(0, unit / 2, 0, unit / 2);
        root.addView(message, -2, -2);

        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        // A step of 1 allows only whole stars, so a rating of 3 brings the thank-you and 4 or 5
        // opens the store.
        stars.setStepSize(1f);
        // Only the dark theme tints the empty stars, so that they show against the dark card.
        if (!light) stars.setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor("#636366")));
        // fromUser is not checked, so any change of rating reaches onRated.
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRated(rating));
        root.addView(stars, -2, -2);

        TextViewCustom later = new TextViewCustom(context);
        later.setScaledTextSize(400, 4.2f);
        later.setTextColor(context.getColor(R.color.App_clr));
        later.setText(R.string.rate_later);
        later.setPadding(unit, unit / 2, unit, unit / 2);
        later.setOnClickListener(v -> dismiss());
        root.addView(later, -2, -2);

        setContentView(root, new LinearLayout.LayoutParams(width * 4 / 5, -2));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onRated(float rating) {
        // Dismissing first closes the dialog whichever outcome follows, the toast or a new
        // activity.
        dismiss();
        Context context = getContext();
        if (rating < 4) {
            Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
            return;
        }
        String pkg = context.getPackageName();
        // The market: scheme opens an installed store app; if no app handles it,
        // ActivityNotFoundException is caught and the same page opens as a web page instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
