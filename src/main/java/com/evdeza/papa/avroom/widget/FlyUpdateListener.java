/*
 * Updates one prize item's fly-in on every animator frame by passing the progress and the
 * remaining offsets to PlantTreeGiftWaterView.applyTransform.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flies a prize item from the bottom centre (giftX, giftY) to its spot: the offsets (offsetX =
 * left - giftX, offsetY = giftY - top) shrink to 0 while alpha and scale grow to 1.
 */
class FlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlantTreeGiftWaterView waterView;
    private final float offsetX;
    private final float offsetY;
    private final View child;

    FlyUpdateListener(PlantTreeGiftWaterView waterView, float giftX, float offsetX, float giftY, float offsetY, View child) {
        this.waterView = waterView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float progress = (float) animation.getAnimatedValue();
        // Offsets are scaled by the part still to go: with offsetX 100 and offsetY 200, progress
        // 0.25 passes 150 and -75, and progress 1 passes 0 for both.
        waterView.applyTransform(child, progress, offsetY * (1 - progress), -offsetX * (1 - progress));
    }
}
