/*
 * Puts a gap of size pixels after each item except the last and paints it in one colour.
 * getItemOffsets reserves the space below an item in a vertical list, or to its right in a
 * horizontal one. onDraw then fills that space for the attached children. Only
 * RecyclerView.VERTICAL gives the vertical case, and any other orientation value is treated as
 * horizontal.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** A divider of size px in a colour after every item but the last, along the list's orientation. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int size, @ColorRes int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last adapter position gets no gap: with 5 items, positions 0 to 3 get size pixels
        // and position 4 gets none.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) return;
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = size;
        else outRect.right = size;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A fully transparent colour would paint nothing, so drawing is skipped, while the offsets
        // still apply.
        if (paint.getAlpha() == 0) return;
        // The loop walks the attached children in layout order and stops one short, so the final
        // attached child gets no bar.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // The bar spans the child's width and starts at its bottom edge, filling the
                // offset that getItemOffsets reserved.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                // In the horizontal case the bar spans the child's height, just right of its right
                // edge.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
