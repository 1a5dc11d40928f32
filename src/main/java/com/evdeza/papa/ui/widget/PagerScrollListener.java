/*
 * Reports a gift page to the PK gift dialog when its pager stops scrolling.
 */
package com.evdeza.papa.ui.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Marks the indicator of the gift page the pager settles on.
 */
class PagerScrollListener extends RecyclerView.OnScrollListener {
    private final GiftDialogByPkRoom dialog;

    PagerScrollListener(GiftDialogByPkRoom dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state is handled, so the indicator changes once the scroll settles; the
        // position may be RecyclerView.NO_POSITION (-1) when no page is fully visible, and the
        // layout manager must be a LinearLayoutManager.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            dialog.selectIndicator(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        }
    }
}
