/*
 * Draws one rounded bar along the bottom edge, centred between the last left and right edges it
 * was given; onPageSelected stores them and redraws. The setters take effect on the next draw.
 */
package com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.IPagerIndicator;

/**
 * A rounded line at the bottom, centred under the selected title: as wide as the title in mode 0,
 * else lineWidth wide.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int left;
    private int right;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Only the first colour is used, so at least one must be passed.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(int left, int right) {
        this.left = left;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until edges with right > left arrive, as before layout, when both are
        // 0.
        if (right <= left) return;
        float width = mode == 0 ? right - left : lineWidth;
        float center = (left + right) / 2f;
        // With left 100, right 200 and lineWidth 40 outside mode 0, the centre is 150 and the bar
        // spans 130 to 170; in mode 0 it spans 100 to 200.
        line.set(center - width / 2, getHeight() - lineHeight, center + width / 2, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
