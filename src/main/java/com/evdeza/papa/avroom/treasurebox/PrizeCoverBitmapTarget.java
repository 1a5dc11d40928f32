/*
 * A Glide target for PrizeCover. Each bitmap that finishes loading becomes a new PrizeParticle,
 * which is appended to the cover's particle list.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PrizeCoverBitmapTarget extends SimpleTarget<Bitmap> {

    final PrizeCover cover;

    PrizeCoverBitmapTarget(PrizeCover cover) {
        this.cover = cover;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The cover's width and height are read when the bitmap arrives, not when the load began.
        cover.particles.add(new PrizeParticle(resource, cover.width, cover.height));
    }
}
