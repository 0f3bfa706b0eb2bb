/*
 * Stacks a photo ImageView and a letter TextView, both filling the frame, and keeps only one of
 * them visible. getImageView switches to the photo and hands out the view for the caller to fill.
 * showInitial switches to the letter over a new oval in the given colour. At first the photo view
 * shows and the letter is hidden.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Helper.BlockUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A round avatar: either a photo (getImageView) or a letter on a filled circle (showInitial).
 */
public class CircularContactView extends FrameLayout {
    private final ImageView imageView;
    private final TextView initialView;

    public CircularContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initialView = new TextView(context);
        initialView.setGravity(Gravity.CENTER);
        initialView.setTextColor(Color.WHITE);
        // A plain number here is in sp units.
        initialView.setTextSize(18);
        addView(initialView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initialView.setVisibility(GONE);
    }

    /** The photo view, shown in place of the letter. */
    public ImageView getImageView() {
        // Fetching the view also switches the display to the photo, so calling it only to read the
        // view hides the letter.
        initialView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        return imageView;
    }

    /** Shows letter on a circle of circleColor in place of the photo. */
    public void showInitial(String letter, int circleColor) {
        imageView.setVisibility(GONE);
        // A new drawable is made on every call. The oval fills the view's bounds, so it is a
        // circle only when the view is square.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(circleColor);
        initialView.setBackground(circle);
        initialView.setText(letter);
        initialView.setVisibility(VISIBLE);
    }
}
