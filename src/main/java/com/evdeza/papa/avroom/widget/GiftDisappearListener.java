/*
 * Removes one child from PlantTreeGiftWaterView when the animation it listens to ends.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Takes a tapped prize item off the view once its fade-out ends. */
class GiftDisappearListener extends AnimatorListenerAdapter {
    private final PlantTreeGiftWaterView waterView;
    private final View child;

    GiftDisappearListener(PlantTreeGiftWaterView waterView, View child) {
        this.waterView = waterView;
        this.child = child;
    }

    /**
     * onAnimationEnd also runs after a cancel, so a cancelled fade still removes the item.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        waterView.removeView(child);
    }
}
