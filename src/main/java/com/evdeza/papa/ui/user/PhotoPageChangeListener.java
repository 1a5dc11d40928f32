/*
 * Updates the photo viewer's page indicator on each page selection, showing the one-based page
 * against the pager adapter's total count.
 */
package com.evdeza.papa.ui.user;

import androidx.viewpager.widget.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener{

    final ShowPhotoActivity activity;

    PhotoPageChangeListener(ShowPhotoActivity activity){this.activity =activity;}

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.indicatorText.setText((position+1) + "/" + activity.pagerAdapter.getCount());
        }
        // For example, selecting position 2 of 5 pages shows "3/5"; the scrolling callbacks are
        // left empty, so the text changes only on selection.
        activity.indicatorText.setText((position+1) + "/" + activity.pagerAdapter.getCount());
    }
}
