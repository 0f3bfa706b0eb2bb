/*
 * Draws a horizontal slide control with a ring in the centre, an icon at each end, and two rows of
 * five dots whose highlighted dot steps outward while the control is idle. A touch that starts on
 * the ring drags it between the ends. Releasing it fully at one end fires onAccept or onDecline
 * once, and after that touches are ignored. A self-rescheduling Handler runnable drives the dots,
 * and it is stopped while dragging and on detach. dismiss() fades the view and removes it from its
 * parent, or removes it at once if it was never shown.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zentelin.icaller.callscreen.iphonedialer.R;
import app.listener.CallActionListener;

public class SlideToAnswerView extends View {
    /**
     * Makes the fade in dismiss() start only once.
     */
    private boolean dismissed;
    private final int buttonSize;
    private final int screenWidth;
    private final Handler handler;
    private final Paint ringPaint;
    private final Paint dotPaint;
    private int dotIndex;
    private int dotSpacing;
    private int dragOffset;
    private boolean dragging;
    private CallActionListener callback;
    /**
     * Cleared after an accept or decline so that the outcome fires a single time.
     */
    private boolean enabled;
    private Rect addCallBounds;
    private Rect endCallBounds;
    private final Bitmap addCallIcon;
    private final Bitmap endCallIcon;

    public SlideToAnswerView(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        dragOffset = 0;
        handler = new Handler();
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);
        ringPaint.setColor(Color.WHITE);

        // 18% of the width, 194 px at 1080 px, used for both icon squares and the ring diameter.
        buttonSize = screenWidth * 18/100;

        addCallIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_call_mate);
        endCallIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_end_call_mate);
        // The dot loop starts immediately and keeps running until its callbacks are removed.
        handler.post(dotAnimator);
        enabled = true;
    }

    // Moves the highlighted dot every 200 ms
    private final Runnable dotAnimator = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first, so one run always queues the next, and dotIndex cycles
            // from 0 to 4.
            handler.postDelayed(this, 200);
            dotIndex++;
            if (dotIndex == 5)
                dotIndex = 0;
            invalidate();
        }
    };

    public void removeFromParent() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    public void dismiss() {
        // A view that was never made visible is removed without a fade.
        if (getVisibility() == View.GONE && getParent() != null) {
            dismissed = true;
            ((ViewGroup) getParent()).removeView(this);
        } else if (!dismissed) {
            dismissed = true;
            animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction(this::removeFromParent)
                    .start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are unknown in the constructor, so the icon rectangles and dot spacing
        // are computed on the first draw and kept afterwards. For an 876 x 205 view with a 194 px
        // button, the icons span y 5 to 199 and dotSpacing is (438 - 97 - 194) / 6 = 24.
        if (addCallBounds == null){
            addCallBounds = new Rect(0, (getHeight()-buttonSize)/2, buttonSize, (getHeight()+buttonSize)/2);
            endCallBounds = new Rect(getWidth() - buttonSize, (getHeight()-buttonSize)/2, getWidth(), (getHeight()+buttonSize)/2);
            dotSpacing = (getWidth()/2-buttonSize/2 - buttonSize)/6;
        }

        // While the ring is being dragged the dots are not drawn.
        if (!dragging) {
            for (int i = 0; i < 5; i++) {
                if (dotIndex == i)
                    dotPaint.setStrokeWidth(screenWidth / 80f);
                else
                    dotPaint.setStrokeWidth(screenWidth / 120f);
                // Dot i sits three quarters of a button plus i spacings from the centre on each
                // side, which is 145.5 to 241.5 px in the example. The highlighted dot is drawn
                // thicker, 13.5 px against 9 px at 1080 px.
                canvas.drawPoint(getWidth() / 2f + buttonSize * 3 / 4f + dotSpacing * i, getHeight() / 2f, dotPaint);
                canvas.drawPoint(getWidth() / 2f - buttonSize * 3 / 4f - dotSpacing * i, getHeight() / 2f, dotPaint);
            }
        }

        // The ring follows dragOffset and has a radius of half the button. At an offset of -341 it
        // covers the left icon exactly.
        canvas.drawCircle(getWidth() / 2f + dragOffset, getHeight() / 2f, buttonSize / 2f, ringPaint);

        canvas.drawBitmap(addCallIcon, null, addCallBounds, null);
        canvas.drawBitmap(endCallIcon, null, endCallBounds, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Still returns true, so the gesture stays consumed after an outcome has fired.
        if(!enabled)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only if the touch lands inside the ring's horizontal span, x
                // between 341 and 535 in the 876 px example. Starting a drag freezes the dots.
                dragging = event.getX() > (getWidth() - buttonSize) / 2f && event.getX() < (getWidth() + buttonSize) / 2f;
                if (dragging) {
                    dotIndex = 0;
                    handler.removeCallbacks(dotAnimator);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Offset from the centre, clamped to plus or minus (width - button) / 2, which
                    // is 341 px in the example, so the ring stops flush with an icon.
                    dragOffset = (int) (event.getX() - getWidth() / 2);
                    if (dragOffset < -(getWidth() - buttonSize) / 2) {
                        dragOffset = -(getWidth() - buttonSize) / 2;
                    } else if (dragOffset > (getWidth() - buttonSize) / 2) {
                        dragOffset = (getWidth() - buttonSize) / 2;
                    }
                }
                break;
            // Only an offset exactly at a clamp value counts; anything short springs the ring back
            // to the centre and restarts the dots.
            case MotionEvent.ACTION_UP:
                // Releasing at the left edge accepts, at the right edge declines
                if(dragOffset == -(getWidth() - buttonSize) / 2){
                    callback.onAccept();
                    enabled = false;
                } else if(dragOffset == (getWidth() - buttonSize) / 2){
                    callback.onDecline();
                    enabled = false;
                } else {
                    dragOffset = 0;
                    dragging = false;
                    // Removing before posting leaves a single pending runnable, so the dots keep
                    // their 200 ms step instead of advancing twice per interval.
                    handler.removeCallbacks(dotAnimator);
                    handler.post(dotAnimator);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                dragging = false;
                handler.removeCallbacks(dotAnimator);
                handler.post(dotAnimator);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-rescheduling runnable, which would otherwise keep posting after the view
        // is gone.
        handler.removeCallbacks(dotAnimator);
    }

    public void setItfAddCall(CallActionListener callback) {
        this.callback = callback;
    }
}
