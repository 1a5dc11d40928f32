/*
 * SVGA load callback for a GiftEffectView. On a cache hit it plays the loaded animation at once.
 * On a miss it parses the URL with the shared cache's parser and hands the result to
 * GiftSvgaCallback, which caches and plays it. Unless skipFade is set, playback comes with an 800
 * ms ease-in-out fade of fadeInView.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.views.svga.SvgaLoadCallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

class GiftEffectCallback extends SvgaLoadCallback {
    final GiftEffectView effectView;
    final boolean skipFade;

    GiftEffectCallback(GiftEffectView giftEffectView, boolean skipFade) {
        this.effectView = giftEffectView;
        this.skipFade = skipFade;
    }

    @Override
    public void onLoaded(SVGAVideoEntity videoItem) {
        super.onLoaded(videoItem);
        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
        this.effectView.svgaImageView.setImageDrawable(drawable);
        this.effectView.svgaImageView.startAnimation();
        if (!this.skipFade) {
            this.effectView.fadeInView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.effectView.fadeInView, "alpha", 0.0f, 2.0f);
            animator.setDuration(800);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void onCacheMiss(String url) {
        super.onCacheMiss(url);
        try {
            // A malformed URL or a parser exception is only printed, so nothing plays for this
            // load.
            SvgaCache.getInstance().getParser().parse(new URL(url), new GiftSvgaCallback(this, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
