/*
 * Builds a title-less, full-width dialog with a transparent window around the shared progress
 * layout, and makes it impossible to cancel.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** The "Loading Ad…" dialog shown just before an ad; the user cannot cancel it. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView: Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_progress_dialog);
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the layout's own card visible, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
