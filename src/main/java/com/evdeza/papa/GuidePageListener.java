/*
 * Shows the enter-home button only while the guide pager is on its last page. Scroll offsets and
 * scroll state changes are ignored.
 */
package com.evdeza.papa;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {

    final UserGuideActivity activity;

    GuidePageListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(
            int state) {}

    @Override
    public void onPageSelected(int position) {
        // With an adapter of 3 pages, position 2 shows the button and positions 0 and 1 hide it;
        // GONE also removes it from the layout.
        if (position == activity.adapter.getCount() - 1) {
            activity.enterHomeButton.setVisibility(View.VISIBLE);
        } else {
            activity.enterHomeButton.setVisibility(View.GONE);
        }
    }

}
