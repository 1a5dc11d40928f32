/* Stand-in for SmartRefreshLayout 1.x (not served here): its ClassicsFooter - a progress icon and a state text. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (20 * density);
        addView(progress, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(0xFF666666);
        // No arrow and no release text here, because this footer gets no drag-state callbacks; the
        // library's ClassicsFooter also shows an arrow and a release prompt while pulling.
        title.setText("上拉加载更多");
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) (10 * density);
        addView(title, titleParams);
    }

    /** dp: size of the progress icon. */
    public ClassicsFooter setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams params = (LayoutParams) progress.getLayoutParams();
        params.width = size;
        params.height = size;
        progress.setLayoutParams(params);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        progress.setVisibility(VISIBLE);
        title.setText("正在加载...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progress.setVisibility(GONE);
        title.setText(success ? "加载完成" : "加载失败");
        postDelayed(() -> title.setText("上拉加载更多"), 500);
        return 500;
    }
}
