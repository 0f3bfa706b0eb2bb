/*
 * Draws a pill-shaped slider and turns a drag of its knob into one of two results for a
 * CallActionListener: onSlideComplete when the knob is let go at the far end, onCancel when it is
 * let go anywhere else. knobOffset is the state shared by the parts: onTouchEvent writes it,
 * onDraw reads it to place the knob and fade the label, and the spring-back animator drives it
 * back to 0. Once completed is set, every later touch is swallowed, so completion is reported at
 * most once. A listener is expected to be set before a drag can end.
 */
package app.quaronia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import listener.CallActionListener;

/**
 * iOS "slide to ..." pill: a round knob at the start and a label. Dragging the knob to the end and
 * letting go completes the slide (once); letting go earlier springs the knob back and cancels.
 * The caller sets the size (a pill: the height is the knob's diameter).
 */
public class SlideToActionView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallActionListener result;
    private String text = "";
    /**
     * Pixels the knob has moved right from its start; the move handler keeps it within
     * 0..maxOffset().
     */
    private float knobOffset;
    /**
     * Touch x minus the offset at press time, so the point where the finger grabbed the knob stays
     * under the finger while it moves.
     */
    private float downX;
    private boolean dragging;
    private boolean completed;

    public SlideToActionView(Context context) {
        super(context);
        trackPaint.setColor(0x55FFFFFF);
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The screen this slider sits on; the slider does not need it. */
    public void setViewRoot(ViewGroup root) {
    }

    public void setContentTextSlide(int textRes) {
        text = getContext().getString(textRes);
        invalidate();
    }

    public void setActionScreenResult(CallActionListener result) {
        this.result = result;
    }

    /** Fades out, then leaves the layout. */
    public void hide() {
        animate().alpha(0f).setDuration(300).withEndAction(() -> setVisibility(GONE)).start();
    }

    /**
     * The knob's diameter equals the height, so it can travel width minus height; a 600x100 view
     * gives 500. The result is zero or negative when the view is no wider than it is tall.
     */
    private float maxOffset() {
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, trackPaint);
        // The label sits right of the knob's start and fades as the knob covers it.
        textPaint.setTextSize(getHeight() * 0.3f);
        // Alpha falls linearly with progress: at offset 250 of 500 it is 127, and at the end it is
        // 0. The check avoids dividing by a zero or negative maxOffset.
        textPaint.setAlpha(maxOffset() > 0 ? (int) (255 * (1 - knobOffset / maxOffset())) : 255);
        // x is the centre of the area right of the knob's start, (600+100)/2 = 350 for a 600x100
        // view. The baseline is moved by half of ascent plus descent so that the text is centred
        // on r.
        canvas.drawText(text, (getWidth() + getHeight()) / 2f, r - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        // The radius is r minus height/12, which leaves a ring of track visible around the knob.
        // The centre moves right by knobOffset.
        canvas.drawCircle(r + knobOffset, r, r - getHeight() / 12f, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After completion, all touches are consumed and ignored.
        if (completed) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the knob starts a drag.
                dragging = event.getX() <= getHeight() + knobOffset;
                downX = event.getX() - knobOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped so the knob stays on the track: on a 600x100 view, a finger that
                    // would give 700 gives 500, and one that would give -40 gives 0.
                    knobOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a release, so a cancel with the knob at the end
            // also completes.
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    break;
                }
                dragging = false;
                // The move clamp caps the offset at maxOffset, so this holds only when the finger
                // reached or passed the end.
                if (knobOffset >= maxOffset()) {
                    completed = true;
                    result.onSlideComplete();
                } else {
                    // Animates from the current offset back to 0 over 200 ms and redraws on each
                    // frame. onCancel is reported right away, not when the animation ends.
                    ValueAnimator back = ValueAnimator.ofFloat(knobOffset, 0);
                    back.setDuration(200);
                    back.addUpdateListener(a -> {
                        knobOffset = (float) a.getAnimatedValue();
                        invalidate();
                    });
                    back.start();
                    result.onCancel();
                }
                break;
        }
        // Returning true for every action keeps this view receiving the MOVE and UP events of the
        // gesture.
        return true;
    }
}
