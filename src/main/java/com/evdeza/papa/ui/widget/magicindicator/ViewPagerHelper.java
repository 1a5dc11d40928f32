/*
 * Connects a pager to an indicator by adding a listener that passes each newly selected page on;
 * scroll offsets are not forwarded, and each bind call adds one more listener.
 */
package com.evdeza.papa.ui.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** The indicator follows the pager's selected page. */
    public static void bind(MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
