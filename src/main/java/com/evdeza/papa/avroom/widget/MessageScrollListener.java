/*
 * Writes MessageView's package-private scrollRequested, atBottom and tipView state from the list's
 * scroll states.
 */
package com.evdeza.papa.avroom.widget;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps MessageView's list at its end while the user reads the end, and hides the new-message tip there. */
class MessageScrollListener extends RecyclerView.OnScrollListener {
    private final MessageView view;

    MessageScrollListener(MessageView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A drag by the user cancels any pending request to follow the end of the list.
            view.scrollRequested = false;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The list counts as at the end when the last visible position reaches the last item;
            // with 50 items, a last visible position of 49 gives true. An empty list gives -1 >=
            // -1, which is true.
            view.atBottom = view.layoutManager.findLastVisibleItemPosition() >= view.adapter.getItemCount() - 1;
            view.scrollRequested = view.atBottom;
            if (view.atBottom) {
                view.tipView.setVisibility(android.view.View.GONE);
            }
        }
    }
}
