/* Stand-in for overscroll-decor (not served here): a RecyclerView dragged past its first or last item follows the finger at half speed and springs back on release (iOS-style bounce), in place of the platform's edge glow. */
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {

    /**
     * Private here, while the library exposes ORIENTATION_VERTICAL and ORIENTATION_HORIZONTAL as
     * public constants.
     */
    private static final int ORIENTATION_VERTICAL = 0;

    private static final float DRAG_RATIO = 0.5f;
    private static final long BOUNCE_BACK_MILLIS = 200;

    /**
     * Returns nothing in this stub, while the library's setUpOverScroll returns the
     * IOverScrollDecor it attaches to the view.
     */
    public static void setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final boolean vertical = orientation == ORIENTATION_VERTICAL;
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float last = Float.NaN;
            private float offset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float position = vertical ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        last = position;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (Float.isNaN(last)) last = position;
                        float delta = position - last;
                        last = position;
                        boolean atStart = vertical ? !recyclerView.canScrollVertically(-1) : !recyclerView.canScrollHorizontally(-1);
                        boolean atEnd = vertical ? !recyclerView.canScrollVertically(1) : !recyclerView.canScrollHorizontally(1);
                        if (offset != 0 || (delta > 0 && atStart) || (delta < 0 && atEnd)) {
                            float next = offset + delta * DRAG_RATIO;
                            // Never cross back over the rest position in one move.
                            offset = (offset > 0 && next < 0) || (offset < 0 && next > 0) ? 0 : next;
                            translate(offset);
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        last = Float.NaN;
                        if (offset != 0) {
                            offset = 0;
                            recyclerView.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_MILLIS).start();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }

            private void translate(float value) {
                if (vertical) recyclerView.setTranslationY(value); else recyclerView.setTranslationX(value);
            }
        });
    }
}
