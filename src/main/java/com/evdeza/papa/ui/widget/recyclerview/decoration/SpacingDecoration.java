/*
 * Sets each grid cell's offsets from its adapter position and the span count, so cells sit evenly
 * spaced; RecyclerView asks getItemOffsets for every child during layout.
 */
package com.evdeza.papa.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps in a grid: horizontal between columns, vertical between rows; includeEdge adds them round the outside too. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final boolean includeEdge;

    public SpacingDecoration(int horizontal, int vertical, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position, RecyclerView.NO_POSITION, leaves outRect as it was passed.
        if (position < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers other than GridLayoutManager count as one column, so every item is
        // column 0.
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % spans;
        if (includeEdge) {
            // The right of column c plus the left of column c+1 always adds up to horizontal. With
            // 3 spans and horizontal 30, the lefts are 30, 20, 10 and the rights 10, 20, 30, so
            // outer edges and inner gaps are all 30.
            outRect.left = horizontal - column * horizontal / spans;
            outRect.right = (column + 1) * horizontal / spans;
            if (position < spans) outRect.top = vertical;
            outRect.bottom = vertical;
        } else {
            // With no edge, 3 spans and 30 give lefts 0, 10, 20 and rights 20, 10, 0, so the outer
            // edges are 0 and the gaps still 30.
            outRect.left = column * horizontal / spans;
            outRect.right = horizontal - (column + 1) * horizontal / spans;
            if (position >= spans) outRect.top = vertical;
        }
    }
}
