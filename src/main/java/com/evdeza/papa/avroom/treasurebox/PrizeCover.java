/*
 * Draws prize particles and keeps redrawing while any are alive. Adding to particles schedules a
 * redraw. Each onDraw drops particles that started more than 1500 ms ago, draws the rest and asks
 * for the next frame, so the loop stops by itself once the list is empty.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Bursts won prizes (particles) from its bottom centre; each particle shows for 1.5 s. */
public class PrizeCover extends View {
    /**
     * Set in onSizeChanged; both are 0 before the first layout.
     */
    int width;
    int height;
    final List<PrizeParticle> particles = new ArrayList<PrizeParticle>() {
        @Override
        public boolean add(PrizeParticle particle) {
            // postInvalidate, unlike invalidate, may be called off the UI thread.
            postInvalidate();
            return super.add(particle);
        }
    };

    public PrizeCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // A particle started at 1000 ms is still drawn at 2500 ms and dropped from 2501 ms on.
        particles.removeIf(p -> now - p.getStartTime() > 1500);
        for (PrizeParticle particle : particles) particle.draw(canvas);
        if (!particles.isEmpty()) postInvalidateOnAnimation();
    }
}
