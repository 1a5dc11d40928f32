package com.evdeza.papa.avroom.widget;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flies a prize item from the bottom centre (giftX, giftY) to its spot: the offsets (pivotX0 =
 * left - giftX, pivotY0 = giftY - top) shrink to 0 while alpha and scale grow to 1.
 */
class FlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlantTreeGiftWaterView waterView;
    private final float pivotX0;
    private final float pivotY0;
    private final View child;

    FlyUpdateListener(PlantTreeGiftWaterView waterView, float giftX, float pivotX0, float giftY, float pivotY0, View child) {
        this.waterView = waterView;
        this.pivotX0 = pivotX0;
        this.pivotY0 = pivotY0;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = (float) animation.getAnimatedValue();
        waterView.applyTransform(child, f, pivotY0 * (1 - f), -pivotX0 * (1 - f));
    }
}
