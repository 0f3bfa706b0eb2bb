/*
 * Draws the section labels from top to bottom, one per fixed-height row, and maps a touch's y
 * coordinate back to a row. Row height, text size and total strip height all follow from the
 * screen width. The listener is optional; without it, touches are still consumed.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** The A–Z–# strip beside the contacts list: touching or dragging over a letter reports it. */
public class AlphabetIndexView extends View {
    private final String[] sections = ScreenUtils.getSections();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private LetterListener listener;
    private int lastIndex = -1;

    public AlphabetIndexView(Context context) {
        super(context);
        // 1080 px wide gives 38 px a letter.
        rowHeight = ScreenUtils.getScreenWidth(context) * 35 / 1000;
        paint.setColor(Color.parseColor("#007AFF"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rowHeight * 0.75f);
    }

    public void setAlphaBResult(LetterListener listener) {
        this.listener = listener;
    }

    /** The height the strip needs for every letter, in px. */
    public int getIndexHeight() {
        // onDraw places rows from the top without scaling them to the view, so a view shorter than
        // this cuts off the last labels.
        return rowHeight * sections.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < sections.length; i++) {
            // Each label is centred horizontally with its baseline at 0.8 of its row: for 37 px
            // rows, row 0 sits at 29.6 px and row 1 at 66.6 px.
            canvas.drawText(sections[i], getWidth() / 2f, rowHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clamped, so a finger dragged above or below the strip reports the first or last
                // label; y = 100 with 37 px rows gives index 2.
                int index = Math.max(0, Math.min(sections.length - 1, (int) (event.getY() / rowHeight)));
                // A drag reports each letter once, when the finger reaches it.
                if (index != lastIndex && listener != null) {
                    listener.onLetterSelected(sections[index]);
                }
                lastIndex = index;
                // Returning true on down keeps the move events coming for the rest of the gesture.
                return true;
            default:
                // Up or cancel resets the index, so the next touch reports its letter even when it
                // is the same one.
                lastIndex = -1;
                return true;
        }
    }

    public interface LetterListener {
        void onLetterSelected(String letter);
    }
}
