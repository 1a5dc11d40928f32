/* Stand-in for the aboomy banner (not served here): a row of round dots, one per page, the current one in the selected colour; the spacing setter keeps the shortened name the code uses. */
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RelativeLayout.LayoutParams params;
    private float radius;
    private float spacing;
    private int indicatorColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(3.5f);
        spacing = dp(10);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Where the banner places this view. */
    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    RelativeLayout.LayoutParams getParams() {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }

    /** Colour of the other pages' dots. */
    public IndicatorView setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
        return this;
    }

    /** Colour of the current page's dot. */
    public IndicatorView setIndicatorSelectorColor(int color) {
        selectedColor = color;
        invalidate();
        return this;
    }

    /** setIndicatorSpacing(dp): gap between two dots. */
    public IndicatorView a(float spacingDp) {
        spacing = dp(spacingDp);
        requestLayout();
        return this;
    }

    void initIndicatorCount(int count) {
        this.count = count;
        this.current = 0;
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radius + i * (radius * 2 + spacing);
            paint.setColor(i == current ? selectedColor : indicatorColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
