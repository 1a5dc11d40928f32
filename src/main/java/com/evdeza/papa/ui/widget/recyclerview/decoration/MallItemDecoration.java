/*
 * Adds horizontal spacing to items in a three-column grid by giving each item left and right
 * insets based on its column, so outer columns get no inset on their outside edge. It acts only
 * when the RecyclerView uses a GridLayoutManager, and leaves offsets untouched otherwise.
 */
package com.evdeza.papa.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MallItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The span count is fixed at 3 here and is not read from the layout manager, so column
            // indexes are always computed for three columns.
            int spanCount = 3;
            int position = parent.getChildAdapterPosition(view);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // The span index is the item's column: 0, 1 or 2.
            int group = spanSizeLookup.getSpanIndex(position, spanCount);

            int margin = 4;
            // With margin 4, column 0 gets right 7, column 1 gets left 4 and right 3, and column 2
            // gets left 7, giving gaps of 7+4=11 and 3+7=10 pixels between neighbours.
            switch (group) {
                case 0:
                    outRect.right = (margin * 2) - 1;
                    break;
                case 1:
                    outRect.left = margin;
                    outRect.right = margin - 1;
                    break;
                case 2:
                    outRect.left = (margin * 2)  - 1;
                    break;
            }

        }
    }
}
