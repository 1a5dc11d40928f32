/*
 * Keeps BoxLuckActivity's isAtTop flag in step with the list's scroll position. The layout manager
 * reports position 0 as the first visible row when the top is reached, and the back-to-top view is
 * then hidden.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class BoxLuckScrollListener extends RecyclerView.OnScrollListener {

    final BoxLuckActivity activity;

    BoxLuckScrollListener(BoxLuckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
            activity.isAtTop = true;
            // This listener never sets the view back to visible.
            activity.backToTopView.setVisibility(View.GONE);
        } else {
            activity.isAtTop = false;
        }
    }
}
