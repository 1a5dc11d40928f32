/*
 * A FrameLayout that passes touches to its children until the finger moves further than the system
 * touch slop. After that it takes over the gesture and moves itself by translation, clamped so
 * that it stays within its parent. Interception and onTouchEvent share the down and last positions
 * in raw screen coordinates, which stay valid while the view itself moves.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A floating layout the user can drag inside its parent; a touch that does not move still reaches the children (clicks). */
public class DragLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view's own translation would shift its
                // local coordinates during the drag.
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // This is the straight-line distance from the down point. Example: moving 6px
                // right and 8px down gives 10, which is intercepted only if the slop is under 10.
                // Once this returns true, the child gets a cancel and later events go to
                // onTouchEvent.
                dragging = Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // This is reached when no child took the down event. Returning true keeps the rest of
            // the gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The move uses the delta since the previous event, not since the down event, so a
                // movement that was clamped at an edge is simply lost.
                moveBy(ev.getRawX() - lastX, ev.getRawY() - lastY);
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Moves by (dx, dy), kept inside the parent. */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        // A view that is not attached has no bounds to clamp against, so it does not move.
        if (parent == null) return;
        // Example: left 100, right 300 and a parent width of 1080 give a translation range of -100
        // to 780, which keeps both edges inside the parent.
        float x = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), getTranslationX() + dx));
        float y = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), getTranslationY() + dy));
        setTranslationX(x);
        setTranslationY(y);
    }
}
