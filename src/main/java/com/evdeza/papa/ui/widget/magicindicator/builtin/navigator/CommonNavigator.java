/*
 * Builds a horizontal row of title views from an adapter and lays the adapter's indicator over it.
 * onPageSelected stores the position, tells every title whether it is selected, and hands the
 * selected title's edges to the indicator; onLayout repeats that last step, since the edges are
 * known only once the titles are laid out.
 */
package com.evdeza.papa.ui.widget.magicindicator.builtin.navigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.CommonNavigatorAdapter;
import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.IPagerIndicator;
import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.IPagerTitleView;

/**
 * A row of the adapter's tab titles with its indicator over them (in adjust mode the titles share
 * the width). Taps on titles are handled by the titles themselves (see TabNavigatorAdapter).
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
    }

    /**
     * Read only in setAdapter, so it must be set before the adapter.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        titles.removeAllViews();
        addView(titles, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            // Title views must be View instances; in adjust mode each gets width 0 and weight 1,
            // so n titles split the width evenly.
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(
                    adjustMode ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, adjustMode ? 1 : 0));
        }
        indicator = adapter.getIndicator(getContext());
        // Added after the titles so it draws on top; FrameLayout's default params fill the
        // navigator, and since the title row sits at its left edge, title edges are already in the
        // indicator's coordinates.
        if (indicator instanceof View) addView((View) indicator);
        // Reapplies the remembered selection to the new titles.
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(i, count); else title.onDeselected(i, count);
        }
        showIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        showIndicator();
    }

    private void showIndicator() {
        // A position out of range gives no child, and the indicator keeps its last edges.
        View title = titles.getChildAt(selected);
        if (indicator != null && title != null) indicator.onPageSelected(title.getLeft(), title.getRight());
    }
}
