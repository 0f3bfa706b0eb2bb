/*
 * Builds a chooser tile in code: a preview image sized from the screen width, with a small round
 * check view pinned inside the preview's bottom edge. bind sets the picture and the selection
 * state, shows the check only on the selected tile and can scale it in from zero. Every size
 * follows the screen width: on a 1080 px screen the padding is 21, the preview is 648 high and the
 * dot is 77 px.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One preview of the call-button chooser: the style's picture, and a check mark on the chosen one.
 */
public class StyleItemView extends RelativeLayout {
    private final ImageView preview;
    private final View check;

    public StyleItemView(Context context) {
        super(context);
        int width = ScreenUtils.getScreenWidth(context);
        int pad = width / 50;
        setPadding(pad, pad, pad, pad);

        preview = new ImageView(context);
        // A fixed id lets the check's RelativeLayout rules refer to the preview through getId.
        preview.setId(100);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT for the width; the height is three fifths of the screen width.
        addView(preview, -1, width * 3 / 5);

        // A green dot with a white ring, centred on the preview's bottom edge area.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#34C759"));
        // The +1 keeps the ring at least 1 px wide even on narrow screens; 1080 gives 6.
        dot.setStroke(width / 200 + 1, Color.WHITE);
        check = new View(context);
        check.setBackground(dot);
        LayoutParams checkParams = new LayoutParams(width / 14, width / 14);
        checkParams.addRule(CENTER_HORIZONTAL);
        checkParams.addRule(ALIGN_BOTTOM, preview.getId());
        // ALIGN_BOTTOM together with this margin places the dot one padding above the preview's
        // bottom edge, inside the picture.
        checkParams.bottomMargin = pad;
        addView(check, checkParams);
    }

    /** Rows shown as a whole screen (rows 0 and 1) fit the picture instead of cropping it. */
    public void setPreviewMode() {
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setOnStyleClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Shows the picture; the check mark appears on the selected row, popping in when animated. */
    public void bind(int drawable, boolean selected, boolean animated) {
        preview.setImageResource(drawable);
        setSelected(selected);
        // Stops any pop-in still running from an earlier bind, so that a reused tile does not end
        // at a partial scale.
        check.animate().cancel();
        check.setVisibility(selected ? VISIBLE : INVISIBLE);
        if (selected && animated) {
            check.setScaleX(0f);
            check.setScaleY(0f);
            check.animate().scaleX(1f).scaleY(1f).setDuration(250L).start();
        } else {
            // Without the pop-in the scale is set back to 1, so a tile whose animation was cut
            // short still shows a full-size check.
            check.setScaleX(1f);
            check.setScaleY(1f);
        }
    }
}
