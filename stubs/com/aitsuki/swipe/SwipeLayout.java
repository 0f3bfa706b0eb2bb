// Stand-in for aitsuki's SwipeLayout (SwipeMenuRecyclerView library): a FrameLayout whose child
// without horizontal gravity is the content and whose child with end/right gravity is the menu.
// Swiping the content left reveals the menu; a short swipe back, or a tap on the open content,
// closes it.
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private int swipeFlags = 1;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 turns swiping off; any other value lets a left swipe reveal the menu. */
    public void setSwipeFlags(int flags) {
        swipeFlags = flags;
    }

    public void closeMenu(boolean animate) {
        moveContent(0, animate);
        opened = false;
    }

    public boolean isRightMenuOpened() {
        return opened;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // With the menu open, a touch on the content belongs to this layout: a tap closes it.
                View content = child(false);
                return opened && content != null && downX < content.getRight() + content.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                return dragging = startsDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View menu = child(true);
        if (menu == null) return super.onTouchEvent(ev);
        if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) dragging = startsDrag(ev);
        float start = opened ? -menu.getWidth() : 0;
        float x = Math.max(-menu.getWidth(), Math.min(0, start + ev.getX() - downX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) moveContent(x, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    opened = x < -menu.getWidth() / 2f;
                    moveContent(opened ? -menu.getWidth() : 0, true);
                } else if (opened) {
                    closeMenu(true);
                }
                dragging = false;
                break;
        }
        return true;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        boolean drag = swipeFlags != 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        if (drag && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return drag;
    }

    private void moveContent(float x, boolean animate) {
        View content = child(false);
        if (content == null) return;
        if (animate) content.animate().translationX(x);
        else content.setTranslationX(x);
    }

    /** The menu (end/right gravity) or the content (no horizontal gravity). */
    private View child(boolean menu) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            boolean isMenu = gravity != LayoutParams.UNSPECIFIED_GRAVITY && horizontal == Gravity.RIGHT;
            if (isMenu == menu) return child;
        }
        return null;
    }
}
