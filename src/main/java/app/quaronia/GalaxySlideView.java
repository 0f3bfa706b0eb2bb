/*
 * Turns a drag of one of two circular handles into a single accept or decline callback. Touch
 * events record which handle is held and how far the finger has moved, and each event calls
 * invalidate so that onDraw draws the held handle at that offset. When a release passes the
 * threshold, enabled is cleared, so later touches are swallowed and the callback fires at most
 * once per view. dismiss takes the view out of its parent, fading it first if it is showing.
 * setAddCallGalaxyResult must supply the listener before a drag completes.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.listener.CallActionListener;

/**
 * Samsung-style answer area: a green "Accept" handle at the start and a red "Decline" one at the end.
 * Dragging a handle farther than a quarter of the width and letting go accepts (green) or declines
 * (red); a shorter drag snaps it back.
 */
public class GalaxySlideView extends View {
    private final Paint acceptPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint declinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 9% of the screen width, 97 px on a 1080 px screen, and the text size is that
     * divided by 2.2, about 44 px.
     */
    private final int radius;
    private CallActionListener callback;
    private boolean dismissed;
    /**
     * Cleared after the first completed drag; after that, onTouchEvent consumes events without
     * acting.
     */
    private boolean enabled = true;
    // 0 nothing held, 1 the accept handle, 2 the decline handle
    private int held;
    /**
     * downX and downY mark where the finger went down; dx and dy are the offset of the latest move
     * and are applied only to the held handle when drawing.
     */
    private float downX, downY, dx, dy;

    public GalaxySlideView(Context context) {
        super(context);
        radius = ScreenUtils.getScreenWidth(context) * 9 / 100;
        acceptPaint.setColor(Color.rgb(0x30, 0xD1, 0x58));
        declinePaint.setColor(Color.rgb(0xFF, 0x3B, 0x30));
        wordPaint.setColor(Color.BLACK);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(radius / 2.2f);
        wordPaint.setFakeBoldText(true);
    }

    public void setAddCallGalaxyResult(CallActionListener callback) {
        this.callback = callback;
    }

    /**
     * Handle 1 is centred at a quarter of the width and any other handle at three quarters: 270
     * and 810 on a 1080 px wide view.
     */
    private float handleX(int handle) {
        return handle == 1 ? getWidth() / 4f : getWidth() * 3 / 4f;
    }

    public void dismiss() {
        // Never shown: removed at once. Otherwise it fades out once, then leaves its parent.
        if (getVisibility() == View.GONE && getParent() != null) {
            // Setting the flag here as well keeps a later call from trying to fade a view that has
            // already been removed.
            dismissed = true;
            ((ViewGroup) getParent()).removeView(this);
        } else if (!dismissed) {
            dismissed = true;
            // The parent is checked again when the 500 ms fade ends, because the view may have
            // been taken out of it in the meantime.
            animate().alpha(0f).setDuration(500).withEndAction(() -> {
                if (getParent() != null)
                    ((ViewGroup) getParent()).removeView(this);
            }).start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        drawHandle(canvas, 1, y, acceptPaint, R.string.accept);
        drawHandle(canvas, 2, y, declinePaint, R.string.decline);
    }

    /** A handle where it is dragged to, with its word on it. */
    private void drawHandle(Canvas canvas, int handle, float y, Paint paint, int word) {
        float x = handleX(handle) + (held == handle ? dx : 0);
        y += held == handle ? dy : 0;
        canvas.drawCircle(x, y, radius, paint);
        // Moving the baseline by half of ascent plus descent centres the word vertically on y.
        canvas.drawText(getContext().getString(word), x, y - (wordPaint.ascent() + wordPaint.descent()) / 2, wordPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the event, so nothing beneath reacts to touches after a
        // completed drag.
        if (!enabled)
            return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dx = dy = 0;
                held = 0;
                // A touch within the radius of a handle's centre holds that handle; if both
                // circles cover the point, handle 2 wins because it is tested last.
                for (int h = 1; h <= 2; h++)
                    if (Math.hypot(downX - handleX(h), downY - getHeight() / 2f) <= radius)
                        held = h;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = event.getX() - downX;
                dy = event.getY() - downY;
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is the straight-line distance from the down point, in any
                // direction: on a 1080 px wide view, a release more than 270 px away fires the
                // callback. A shorter drag only clears held, so the next draw puts the handle back
                // in its place.
                if (held != 0 && Math.hypot(event.getX() - downX, event.getY() - downY) > getWidth() / 4f) {
                    enabled = false;
                    if (held == 1)
                        callback.onAccept();
                    else
                        callback.onDecline();
                }
                held = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                held = 0;
                break;
        }
        // Every event redraws the view, so the held handle follows the finger and returns to its
        // place after a release or cancel.
        invalidate();
        return true;
    }
}
