/* Stand-in for rollviewpager (not served here): a ViewPager that turns to the next page every play delay (wrapping to the first), pauses while touched, shows a HintView of the current page and reports page taps. */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends RelativeLayout {

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private HintView hintView;
    private int delay;
    private boolean paused;
    private OnItemClickListener onItemClickListener;
    private GestureDetector gestureDetector;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getCount() <= 1) return;
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) next = 0;
            viewPager.setCurrentItem(next);
            postDelayed(this, delay);
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            startPlay();
        }
    };

    public RollPagerView(Context context) {
        super(context);
        init();
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The rollviewpager attributes in attrs are never read here, unlike the library's view, which
     * takes the play delay and hint settings from them. So delay stays 0 until setPlayDelay is
     * called, and no page turns before that.
     */
    private void init() {
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return super.onSingleTapUp(e);
            }
        });
        setHintView(new ColorPointHintView(getContext(), Color.parseColor("#E3AC42"), Color.parseColor("#88FFFFFF")));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        initHint();
        startPlay();
    }

    /** null removes the hint. */
    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) removeView((View) this.hintView);
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 20));
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView((View) hintView, params);
            initHint();
        }
    }

    private void initHint() {
        if (hintView == null) return;
        int count = adapter == null ? 0 : adapter.getCount();
        hintView.initView(count, Gravity.CENTER);
        hintView.setCurrent(viewPager.getCurrentItem());
    }

    /** Milliseconds between page turns; starts the turning when there are two pages or more. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    /** Stops the page turning. */
    public void pause() {
        // There is no resume here, unlike the library. Turning starts again only through
        // setAdapter, setPlayDelay or a data change, whose startPlay clears paused once it posts
        // again. A touch that ends while paused does not restart it.
        paused = true;
        removeCallbacks(turnPage);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void startPlay() {
        removeCallbacks(turnPage);
        if (delay <= 0 || adapter == null || adapter.getCount() <= 1) return;
        paused = false;
        postDelayed(turnPage, delay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(turnPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!paused) startPlay();
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turnPage);
    }
}
