/*
 * When the animation it listens to ends, hands both drawee views back to the GiftV2View's
 * imagePool so later gift animations can reuse them. Neither view is changed before it is
 * returned.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftRecycleListener extends AnimatorListenerAdapter {
    
    final GiftV2View giftView;
    final SimpleDraweeView firstImage;
    final SimpleDraweeView secondImage;

    GiftRecycleListener(GiftV2View giftView, SimpleDraweeView firstImage, SimpleDraweeView secondImage) {
        this.giftView = giftView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        giftView.imagePool.returnObject(firstImage);
        giftView.imagePool.returnObject(secondImage);
    }
}
