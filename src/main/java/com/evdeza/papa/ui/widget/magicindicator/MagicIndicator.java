/*
 * Holds at most one CommonNavigator as a full-size child and forwards page selections to it.
 * setNavigator replaces any earlier child; selections arriving before a navigator is set are
 * dropped.
 */
package com.evdeza.papa.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.CommonNavigator;

/**
 * Hosts a CommonNavigator in a layout; ViewPagerHelper.bind keeps its selection on the pager's page.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }
}
