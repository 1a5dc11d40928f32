/*
 * When a gift's fly animation ends, loads the stored image url into the drawee view and then
 * starts GiftV2View's arrival animation for that view, at the stored point and with the stored
 * name. All fields are fixed at construction, so each flight needs its own listener.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdeza.papa.utils.image.ImageLoader;

class GiftFlyEndListener extends AnimatorListenerAdapter {
    
    final GiftV2View giftView;
    final SimpleDraweeView imageView;
    final String imageUrl;
    final Point point;
    final String name;

    GiftFlyEndListener(GiftV2View giftView, SimpleDraweeView imageView, String imageUrl, Point point, String name) {
        this.giftView = giftView;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.point = point;
        this.name = name;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ImageLoader.loadFrescoController(imageView, imageUrl);
        giftView.startArriveAnim(point, imageView, name);
    }
}
