/* Stand-in for SmartRefreshLayout 1.x (not served here): a container around one content view; pulling down at its top (or autoRefresh) shows the header and asks the OnRefreshListener, pulling up at its end (or autoLoadmore) shows the footer and asks the OnLoadmoreListener, until finishRefresh / finishLoadmore. Headers and footers come from the global creators. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean headerTranslationContent = true;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private float dragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // With no creator set, no header or footer is made here and pulling does nothing;
        // SmartRefreshLayout falls back to a built-in header and footer.
        if (header == null && sHeaderCreater != null) {
            header = sHeaderCreater.createRefreshHeader(getContext(), this);
            // The header overlaps the top of the content and is shown by visibility alone; the
            // library lays it out above the content and slides it into view.
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (footer == null && sFooterCreater != null) {
            footer = sFooterCreater.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (header != null) header.getView().setVisibility(INVISIBLE);
        if (footer != null) footer.getView().setVisibility(INVISIBLE);
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        if (header != null) {
            View view = header.getView();
            view.setVisibility(VISIBLE);
            header.onStartAnimator(this, view.getHeight(), 0);
            moveContent(headerTranslationContent ? view.getHeight() : 0);
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (!refreshing) return this;
        refreshing = false;
        if (header != null) {
            int delay = header.onFinish(this, true);
            postDelayed(() -> {
                if (!refreshing) {
                    header.getView().setVisibility(INVISIBLE);
                    moveContent(0);
                }
            }, delay);
        }
        return this;
    }

    @Override
    public boolean autoLoadmore() {
        if (refreshing || loading) return false;
        loading = true;
        if (footer != null) {
            View view = footer.getView();
            view.setVisibility(VISIBLE);
            footer.onStartAnimator(this, view.getHeight(), 0);
            moveContent(-view.getHeight());
        }
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (!loading) return this;
        loading = false;
        if (footer != null) {
            int delay = footer.onFinish(this, true);
            postDelayed(() -> {
                if (!loading) {
                    footer.getView().setVisibility(INVISIBLE);
                    moveContent(0);
                }
            }, delay);
        }
        return this;
    }

    private void moveContent(float offset) {
        // Offsets jump at once here; the library animates the content to and from each offset.
        if (content != null) content.setTranslationY(offset);
    }

    // ---------------------------------------------------------------- pull gesture

    private boolean canPullDown() {
        return !refreshing && !loading && header != null && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return !refreshing && !loading && footer != null && loadmoreListener != null
                && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                }
                break;
            default:
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragOffset = (ev.getY() - downY) / 2;
                if (dragOffset > 0) {
                    header.getView().setVisibility(VISIBLE);
                    if (headerTranslationContent) moveContent(dragOffset);
                } else if (footer != null) {
                    footer.getView().setVisibility(VISIBLE);
                    moveContent(dragOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragOffset > 0 && dragOffset >= header.getView().getHeight()) {
                    autoRefresh();
                } else if (released && dragOffset < 0 && footer != null && -dragOffset >= footer.getView().getHeight()) {
                    autoLoadmore();
                } else {
                    if (header != null) header.getView().setVisibility(INVISIBLE);
                    if (footer != null) footer.getView().setVisibility(INVISIBLE);
                    moveContent(0);
                }
                dragOffset = 0;
                return true;
            default:
                return true;
        }
    }
}
