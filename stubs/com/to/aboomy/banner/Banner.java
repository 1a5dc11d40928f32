/* Stand-in for the aboomy banner (not served here): a ViewPager of pages built by the holder creator from setPages' items, turning to the next page every auto-turning time (wrapping to the first, paused while touched or detached), with an IndicatorView and page clicks. */
package com.to.aboomy.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {

    private ViewPager viewPager;
    private final List<Object> items = new ArrayList<>();
    private IndicatorView indicator;
    private HolderCreator holderCreator;
    private OnPageItemClickListener onPageItemClickListener;
    private long autoTurningTime = 3000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (items.size() <= 1) return;
            int next = viewPager.getCurrentItem() + 1;
            // Past the last page this scrolls back to the first page across all the others. The
            // aboomy banner instead loops forward through extra pages added at each end.
            viewPager.setCurrentItem(next >= items.size() ? 0 : next);
            postDelayed(this, autoTurningTime);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return holderCreator == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = holderCreator.createView(container.getContext(), position, items.get(position));
            view.setOnClickListener(v -> {
                if (onPageItemClickListener != null) onPageItemClickListener.onPageItemClick(v, position);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public Banner(Context context) {
        super(context);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    /** Shows the dots at the view's own layout params. */
    public Banner setIndicator(IndicatorView indicatorView) {
        if (indicator != null) removeView(indicator);
        indicator = indicatorView;
        if (indicatorView != null) {
            addView(indicatorView, indicatorView.getParams());
            indicatorView.initIndicatorCount(items.size());
        }
        return this;
    }

    public Banner setHolderCreator(HolderCreator creator) {
        holderCreator = creator;
        adapter.notifyDataSetChanged();
        return this;
    }

    public Banner setAutoTurningTime(long millis) {
        autoTurningTime = millis;
        startTurning();
        return this;
    }

    public Banner setOnPageItemClickListener(OnPageItemClickListener listener) {
        onPageItemClickListener = listener;
        return this;
    }

    public void setPages(List<?> pages) {
        items.clear();
        if (pages != null) items.addAll(pages);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        if (indicator != null) indicator.initIndicatorCount(items.size());
        startTurning();
    }

    private void startTurning() {
        removeCallbacks(turnPage);
        if (items.size() > 1 && autoTurningTime > 0 && isAttachedToWindow()) {
            postDelayed(turnPage, autoTurningTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turnPage);
    }
}
