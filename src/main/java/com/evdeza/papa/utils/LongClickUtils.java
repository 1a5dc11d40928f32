/*
 * Installs a touch listener that schedules the listener on the given Handler when the finger goes
 * down. It withdraws the call when the finger lifts, the gesture is cancelled or the finger moves
 * past the slop.
 */
package com.evdeza.papa.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * A long click of a chosen length: the listener runs once the view has been held that long
 * without the finger leaving it.
 */
public final class LongClickUtils {
    /** How far (px) the finger may move before the hold counts as a move. */
    private static final int TOUCH_SLOP = 20;

    private LongClickUtils() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setLongClick(Handler handler, View view, long delayMillis,
                                    View.OnLongClickListener listener) {
        if (handler == null || view == null || listener == null) {
            return;
        }
        // This replaces any touch listener already on the view, and because the cases below return
        // true, the view's own click handling never sees these events.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            // There is one runnable per view, so removeCallbacks withdraws only this view's
            // pending call from a shared Handler; onLongClick's return value is ignored.
            private final Runnable fire = () -> listener.onLongClick(view);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        handler.removeCallbacks(fire);
                        handler.postDelayed(fire, delayMillis);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // With a 1000 ms delay, lifting at 800 ms or moving more than 20 px along
                        // either axis cancels the call, and moving back does not re-arm it.
                        if (Math.abs(event.getX() - downX) > TOUCH_SLOP
                                || Math.abs(event.getY() - downY) > TOUCH_SLOP) {
                            handler.removeCallbacks(fire);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(fire);
                        return true;
                    // Actions not listed, such as a second finger's, return false.
                    default:
                        return false;
                }
            }
        });
    }
}
