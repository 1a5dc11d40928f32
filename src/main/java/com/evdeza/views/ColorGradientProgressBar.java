/*
 * Draws a vertical progress bar that fills from the bottom up. Each onDraw paints a light rounded
 * outer rectangle, a darker rectangle inset by strokeWidth, and then, when progress is not zero, a
 * gradient fill whose height is progress/max of the view. Width comes from the parent, height
 * defaults to dp_20, and setProgress clamps to max and triggers a redraw.
 */
package com.evdeza.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.feiyou666.tangdou.R;

public class ColorGradientProgressBar extends View {

    private float progress;
    /**
     * Progress is measured against this value; setProgress clamps to it.
     */
    private float max = 100;
    private int measuredWidth;
    private int measuredHeight;
    private Paint mPaint;
    private RectF bounds;
    private int[] gradientColors = new int[]{Color.parseColor("#FFE8FF00"),
            Color.parseColor("#FF2BFFC0")};
    private float strokeWidth;
    private float padding;

    public ColorGradientProgressBar(Context context) {
        this(context, null);
    }

    public ColorGradientProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorGradientProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        bounds = new RectF();
        strokeWidth = getResources().getDimension(R.dimen.dp_1);
        padding = getResources().getDimension(R.dimen.dp_1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact or at-most width takes the offered size; an unspecified width measures as 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;

        }
        // Only an exact height is used as given; any other mode falls back to the dp_20 dimension.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = (int) (getResources().getDimension(R.dimen.dp_20));
        } else {
            measuredHeight = heightSize;

        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height, so both ends of each rectangle are fully round.
        int radius = measuredHeight / 2;
        bounds.set(0, 0, measuredWidth, measuredHeight);
        mPaint.setColor(Color.parseColor("#FFBAE9FF"));
        canvas.drawRoundRect(bounds, radius, radius, mPaint);
        mPaint.setColor(Color.parseColor("#FF17BBFE"));
        bounds.set(strokeWidth, strokeWidth, measuredWidth - strokeWidth,
                measuredHeight - strokeWidth);
        canvas.drawRoundRect(bounds, radius, radius, mPaint);
        // Zero progress leaves only the two background layers.
        if (progress == 0) return;
        // Example: height 100 and progress 25 of 100 give scale 0.25, so the fill runs from 75 +
        // padding down to 100 - padding.
        float scale = progress / max;
        bounds.set(padding, (1 - scale) * measuredHeight + padding,
                measuredWidth - padding, measuredHeight - padding);
        // The gradient runs diagonally across the fill from its top-left to its bottom-right
        // corner, from the first color to the second, and is rebuilt on every draw.
        LinearGradient gradient = new LinearGradient(padding,
                padding + (1 - scale) * measuredHeight, measuredWidth - padding,
                measuredHeight - padding, gradientColors, null, Shader.TileMode.MIRROR);
        mPaint.setShader(gradient);
        canvas.drawRoundRect(bounds, radius, radius, mPaint);
        // Cleared so the next draw's plain background colors are not painted with the gradient.
        mPaint.setShader(null);
    }

    public float getMax() {
        return max;
    }

    /**
     * Neither reclamps the current progress nor redraws.
     */
    public void setMax(float max) {
        this.max = max;
    }


    public void setProgress(float progress) {
        this.progress = progress > max ? max : progress;
        invalidate();
    }
}
