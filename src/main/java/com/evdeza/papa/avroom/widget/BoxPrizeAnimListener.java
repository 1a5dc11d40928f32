/*
 * Animator listener that, when a BoxPrizeView's animation ends, clears its showing flag, hides the
 * view and its box container, and asks the view's handler for the next page, but only if a handler
 * is set.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BoxPrizeAnimListener extends AnimatorListenerAdapter {
    final BoxPrizeView boxView;

    BoxPrizeAnimListener(BoxPrizeView boxPrizeView) {
        this.boxView = boxPrizeView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.boxView.showing = false;
        this.boxView.boxContainer.setVisibility(View.GONE);
        this.boxView.setVisibility(View.GONE);
        if (this.boxView.handler != null) {
            this.boxView.handler.sendEmptyMessage(BoxPrizeView.PrizeHandler.NEXT_PAGE);
        }
    }
}
