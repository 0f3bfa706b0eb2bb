/*
 * Turns the rating bar's star drawables into tiling shapes so that a single star image, vector
 * ones included, repeats across the bar. The constructor walks the progress drawable with
 * convertToShapeDrawable. That method rasterises vectors through drawableToBitmap, paints each
 * bitmap as a repeating shader inside a rounded rectangle, and clips the progress layers. The
 * first bitmap it meets is remembered so that onMeasure can size the bar at one star width per
 * star.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import androidx.appcompat.widget.AppCompatRatingBar;

public class SvgRatingBar extends AppCompatRatingBar {

    /**
     * Holds the first bitmap found during conversion, whose width is the per-star width in
     * onMeasure. It stays null when the tree held no bitmap or vector, and the default width is
     * then kept.
     */
    private Bitmap sourceBitmap;

    public SvgRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs once, at construction, so a progress drawable set later is not converted.
        applyProgressDrawable();
    }

    /**
     * Walks the drawable tree. Wrappers are changed in place; layer lists are rebuilt. The
     * clip flag decides whether a bitmap becomes a horizontally clipped layer.
     */
    private Drawable convertToShapeDrawable(Drawable source, boolean clip) {
        if (source instanceof DrawableWrapper) {
            DrawableWrapper wrapper = (DrawableWrapper) source;
            Drawable wrapped = wrapper.getDrawable();
            if (wrapped != null) {
                wrapper.setDrawable(convertToShapeDrawable(wrapped, clip));
            }
            return source;
        }

        if (source instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) source;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];

            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                Drawable currentDrawable = layerDrawable.getDrawable(i);
                // Only the progress and secondaryProgress layers are clipped, so the background
                // layer shows full stars beneath the filled part.
                drawables[i] = convertToShapeDrawable(
                        currentDrawable,
                        id == android.R.id.progress || id == android.R.id.secondaryProgress
                );
            }

            LayerDrawable newLayerDrawable = new LayerDrawable(drawables);
            // Ids are copied over because the rating bar finds its layers by these ids to set each
            // one's level.
            for (int i = 0; i < numberOfLayers; i++) {
                newLayerDrawable.setId(i, layerDrawable.getId(i));
            }
            return newLayerDrawable;
        }

        if (source instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) source;
            Bitmap bitmap = bitmapDrawable.getBitmap();

            // Later bitmaps do not overwrite this, so measuring assumes every layer has the first
            // bitmap's width.
            if (sourceBitmap == null) {
                sourceBitmap = bitmap;
            }

            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // REPEAT on x lays the star side by side across the width, and CLAMP on y repeats the
            // edge row if the shape is taller than the image.
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            // Carries over any colour filter the original bitmap drawable had.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

            if (clip) {
                // The clip runs from the start edge, and the bar's level decides how much shows;
                // for example, 2.5 of 5 stars reveals half the width.
                return new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
            } else {
                return shapeDrawable;
            }
        }

        if (source instanceof VectorDrawable) {
            // The vector is drawn to a bitmap at its intrinsic size and then follows the bitmap
            // path.
            return convertToShapeDrawable(drawableToBitmap(source), clip);
        }

        if (source instanceof VectorDrawableCompat) {
            return convertToShapeDrawable(drawableToBitmap(source), clip);
        }

        return source;
    }

    private BitmapDrawable drawableToBitmap(Drawable drawable) {
        // Needs a positive intrinsic width and height, because Bitmap.createBitmap throws for zero
        // or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void applyProgressDrawable() {
        Drawable originalProgressDrawable = getProgressDrawable();
        // The cast needs the conversion to return a LayerDrawable, which it does when the progress
        // drawable is a layer list.
        LayerDrawable converted = (LayerDrawable) convertToShapeDrawable(originalProgressDrawable, false);
        setProgressDrawable(converted);
    }

    private Shape getDrawableShape() {
        float r = 5.0f;
        // The eight values give each corner an x radius and a y radius of 5 pixels.
        float[] roundedCorners = new float[]{r, r, r, r, r, r, r, r};
        return new RoundRectShape(roundedCorners, null, null);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (sourceBitmap != null) {
            // Example: a star bitmap 24 pixels wide with 5 stars asks for 120 px, which
            // resolveSizeAndState then fits to the width spec. The height stays as super measured
            // it.
            int width = sourceBitmap.getWidth() * getNumStars();
            setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
