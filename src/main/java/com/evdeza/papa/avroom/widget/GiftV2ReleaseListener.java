/*
 * Animator end listener that returns its SVGA image view to the GiftV2View's pool when the
 * animation ends, so a later gift can reuse the view.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opensource.svgaplayer.SVGAImageView;

class GiftV2ReleaseListener extends AnimatorListenerAdapter {
    final GiftV2View giftView;
    final SVGAImageView svgaView;

    GiftV2ReleaseListener(GiftV2View giftV2View, SVGAImageView imageView) {
        this.giftView = giftV2View;
        this.svgaView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.giftView.svgaViewPool.returnObject(this.svgaView);
    }
}
