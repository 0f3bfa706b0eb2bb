/*
 * Builds two themed pop-ups on MaterialDialog custom layouts: a two-button confirm dialog and a
 * phone-number entry dialog. Each method builds the dialog, shows it, then finds the views inside
 * it, wires their clicks, and recolors text, dividers and the main_layout background by
 * AppSettings.isLightTheme. Results go back only through the passed listener, and only from the
 * confirm or block button; the cancel button and a back press just close the dialog.
 */
package app.blocklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import app.quaronia.AppSettings;

import com.zentelin.icaller.callscreen.iphonedialer.R;

public class BlockDialogs {
    /**
     * The four strings fill title, desc, cancel and block_unblock in that order. The listener runs
     * only after the confirm button, and it is always called with a null View, so it must not use
     * its argument.
     */
    public static void showBlockDialog(Activity activity, String title, String message, final String confirmText, String cancelText, final View.OnClickListener listener) {
        final MaterialDialog dialog = (new MaterialDialog.Builder(activity)).customView(R.layout.dialog_block_unblock, false).cancelable(true).build();
        // Clears the window's own background so that only the drawable set on main_layout at the
        // end is drawn behind the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirmView = (TextView) dialog.findViewById(R.id.block_unblock);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(title);
        TextView messageView = (TextView) dialog.findViewById(R.id.desc);
        messageView.setText(message);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        View divider = dialog.findViewById(R.id.view);
        View divider1 = dialog.findViewById(R.id.view1);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.main_layout);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; the listener is never called from here.
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog.cancel() also fires any cancel listener before dismissing, and the dialog
                // is closed before the caller's action runs.
                dialog.cancel();
                listener.onClick(null);
            }
        });
        // Only the title color, the divider color and the background drawable differ between the
        // branches; the message and both button colors are the same in each.
        boolean lightTheme = AppSettings.isLightTheme(dialog.getContext());
        Context context = dialog.getContext();
        int backgroundRes;
        if (lightTheme) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
            messageView.setTextColor(Color.parseColor("#5C5A5A"));
            cancelView.setTextColor(Color.parseColor("#007aff"));
            confirmView.setTextColor(Color.parseColor("#007aff"));
            divider.setBackgroundColor(Color.parseColor("#c6c6c6"));
            divider1.setBackgroundColor(Color.parseColor("#c6c6c6"));
            backgroundRes = R.drawable.bg_round_gray;
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            messageView.setTextColor(Color.parseColor("#5C5A5A"));
            cancelView.setTextColor(Color.parseColor("#007aff"));
            confirmView.setTextColor(Color.parseColor("#007aff"));
            divider.setBackgroundColor(Color.parseColor("#343434"));
            divider1.setBackgroundColor(Color.parseColor("#343434"));
            backgroundRes = R.drawable.bg_round_gray_dark;
        }
        // The drawable is applied once, after the branch has picked it, for example
        // bg_round_gray_dark when isLightTheme returns false.
        linearLayout.setBackgroundResource(backgroundRes);
    }

    /**
     * The listener receives the typed text only when it matches Patterns.PHONE; otherwise a toast
     * is shown and the dialog stays up for another try.
     */
    public static void showNumberInputDialog(final Activity activity, String text, final NumberInputListener listener) {
        final MaterialDialog dialog = (new MaterialDialog.Builder(activity)).customView(R.layout.number_input_dialog, false).cancelable(true).build();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        final EditText numberInput = (EditText) dialog.findViewById(R.id.enter_phone_number);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView messageView = (TextView) dialog.findViewById(R.id.desc);
        View divider = dialog.findViewById(R.id.view);
        View divider1 = dialog.findViewById(R.id.view1);
        ConstraintLayout constraintLayout = (ConstraintLayout) dialog.findViewById(R.id.main_layout);
        // Focus starts in the number field so typing goes there without a tap.
        numberInput.requestFocus();
        ((TextView) dialog.findViewById(R.id.block)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String number = numberInput.getEditableText().toString();
                // Patterns.PHONE allows a leading +, spaces, dashes, dots and brackets, so the raw
                // text is passed on unnormalised. An empty field fails and shows a short toast,
                // leaving the dialog open.
                if (!Patterns.PHONE.matcher(number).matches()) {
                    Toast.makeText(activity, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closes the dialog before handing the number on, so the listener runs with the
                // dialog already gone.
                dialog.dismiss();
                listener.onNumberEntered(number);
            }
        });
        ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel closes without calling the listener.
                dialog.dismiss();
            }
        });
        int backgroundRes;
        // As in showBlockDialog, only the title, input text, divider and background colors depend
        // on the theme; the hint and message colors are fixed.
        if (AppSettings.isLightTheme(dialog.getContext())) {
            titleView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.black));
            numberInput.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.black));
            numberInput.setHintTextColor(Color.parseColor("#7E7D7D"));
            messageView.setTextColor(Color.parseColor("#5C5A5A"));
            divider.setBackgroundColor(Color.parseColor("#c6c6c6"));
            divider1.setBackgroundColor(Color.parseColor("#c6c6c6"));
            backgroundRes = R.drawable.bg_round_gray;
        } else {
            titleView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.white));
            numberInput.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.white));
            numberInput.setHintTextColor(Color.parseColor("#7E7D7D"));
            messageView.setTextColor(Color.parseColor("#5C5A5A"));
            divider.setBackgroundColor(Color.parseColor("#343434"));
            divider1.setBackgroundColor(Color.parseColor("#343434"));
            backgroundRes = R.drawable.bg_round_gray_dark;
        }
        constraintLayout.setBackgroundResource(backgroundRes);
    }

    /**
     * Receives the raw text from showNumberInputDialog after it passed the Patterns.PHONE check,
     * so it is never empty.
     */
    public static interface NumberInputListener {
        void onNumberEntered(String number);
    }
}
