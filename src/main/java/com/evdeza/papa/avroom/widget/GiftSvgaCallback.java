/*
 * Completion handler for a parse that GiftEffectCallback starts on a cache miss. It stores the
 * parsed entity in SvgaCache under the original URL, so the next request for that URL hits the
 * cache. It then plays the animation with the same skipFade rule as its owner.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evdeza.views.svga.SvgaCache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class GiftSvgaCallback implements SVGAParser.ParseCompletion {
    final GiftEffectCallback owner;
    final String url;

    GiftSvgaCallback(GiftEffectCallback giftEffectCallback, String url) {
        this.owner = giftEffectCallback;
        this.url = url;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SvgaCache.getInstance().put(this.url, videoItem);
        SVGADrawable drawable = new SVGADrawable(videoItem);
        this.owner.effectView.svgaImageView.setImageDrawable(drawable);
        this.owner.effectView.svgaImageView.startAnimation();
        if (!this.owner.skipFade) {
            this.owner.effectView.fadeInView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner.effectView.fadeInView, "alpha", 0.0f, 2.0f);
            animator.setDuration(800);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void onError() {
    }
}
