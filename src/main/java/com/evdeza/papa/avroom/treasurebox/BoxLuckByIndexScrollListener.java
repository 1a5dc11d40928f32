/*
 * Tracks whether the list in BoxLuckByIndexActivity is scrolled to its first row. It writes the
 * answer into the activity's isAtTop flag and hides the activity's back-to-top view whenever row 0
 * is visible.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class BoxLuckByIndexScrollListener extends RecyclerView.OnScrollListener {

    final BoxLuckByIndexActivity activity;

    BoxLuckByIndexScrollListener(BoxLuckByIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs on every scroll callback, including tiny moves. The view is only hidden here
        // and never made visible again.
        if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
            activity.isAtTop = true;
            activity.backToTopView.setVisibility(View.GONE);
        } else {
            activity.isAtTop = false;
        }
    }
}
