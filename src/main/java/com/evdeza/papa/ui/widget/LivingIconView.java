/*
 * Draws three bars whose heights follow a looping animation while started. start builds a
 * repeating linear animator whose value runs from 0 to 1 every 900 ms, stores it in phase and
 * redraws; onDraw turns phase into bar heights. stop cancels it, and detaching from the window
 * calls stop, leaving the bars frozen.
 */
package com.evdeza.papa.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The "live" mark: three bars that rise and fall while started. */
public class LivingIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public LivingIconView(Context context) {
        this(context, null);
    }

    public LivingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        // A running animator is kept, so repeated start calls never stack animators.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into five slots; the bars take slots 0, 2 and 4, with gaps between
        // them.
        float barWidth = getWidth() / 5f;
        int h = getHeight();
        for (int i = 0; i < 3; i++) {
            // The bars are a third of a period apart, and |sin(pi*x)| repeats every 1, so the jump
            // from phase 1 back to 0 is seamless; at phase 0 the bars stand at 0.3, about 0.91 and
            // about 0.91 of the height.
            float wave = (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f)));
            float barHeight = h * (0.3f + 0.7f * wave);
            float left = barWidth * 2 * i;
            canvas.drawRect(left, h - barHeight, left + barWidth, h, paint);
        }
    }
}
