/* Stand-in for SmartRefreshLayout 1.x (not served here): its MaterialHeader - a spinning progress circle, optionally over a bezier wave. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar progress;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    /**
     * Starts on here; SmartRefreshLayout's MaterialHeader draws no wave unless it is turned on.
     */
    private boolean showBezierWave = true;

    public MaterialHeader(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (36 * density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        // The wave color is fixed here; the library takes it from the primary colors it is given.
        wavePaint.setColor(0xFFFF6795);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progress.setVisibility(INVISIBLE);
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBezierWave) return;
        int w = getWidth();
        int h = getHeight();
        wavePath.reset();
        wavePath.lineTo(w, 0);
        wavePath.lineTo(w, h / 2f);
        wavePath.quadTo(w / 2f, h, 0, h / 2f);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
