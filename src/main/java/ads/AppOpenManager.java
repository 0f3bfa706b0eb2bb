/*
 * Builds a translucent full-screen view once, holding the inflated progress card centred in it.
 * show() attaches that view to the activity's content frame and hide() detaches it, so both calls
 * move the same single view instance.
 */
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/**
 * The loading overlay that covers a screen while its ads load. It is a view laid over the
 * activity's content (it takes every touch), so hide() may come any number of times and after the
 * activity is gone.
 */
public class AppOpenManager {
    private final Activity activity;
    private final FrameLayout overlay;

    public AppOpenManager(Activity activity) {
        this.activity = activity;
        overlay = new FrameLayout(activity);
        // The alpha byte 0x99 makes the black partly see-through, so the screen stays dimly
        // visible behind the card.
        overlay.setBackgroundColor(Color.parseColor("#99000000"));
        // Being clickable makes the overlay consume taps, so they never reach the views underneath
        // while it is attached.
        overlay.setClickable(true);
        // With attachToRoot false, the card is inflated against the overlay's layout type but not
        // added yet; the explicit addView below then sets its centred params.
        View card = LayoutInflater.from(activity).inflate(R.layout.ad_progress_dialog, overlay, false);
        overlay.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        // android.R.id.content is the frame that holds the activity's layout. Adding the overlay
        // last puts it on top of everything else.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Call show() only while the overlay is detached: adding a view that already has a parent
        // throws IllegalStateException.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        // The null check is what lets hide() run repeatedly, or after show() was never called: a
        // detached overlay is simply left alone.
        if (parent != null) parent.removeView(overlay);
    }
}
