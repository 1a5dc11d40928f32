/*
 * Connects a MineFragment's view pager to its refresh layout and its tabs. Dragging sets the
 * fragment's refreshBlocked flag and switches refreshing off. Reaching idle clears the flag and
 * switches refreshing back on. Each selected page index is passed to the fragment's selectTab.
 */
package com.evdeza.papa.home.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener of MineFragment; disables the refresh layout while the pager is dragged.
 */
class MinePageChangeListener implements ViewPager.OnPageChangeListener {
    final MineFragment fragment;

    MinePageChangeListener(MineFragment parent) {
        fragment = parent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The settling state matches neither branch, so refreshing stays off from the start of a
        // drag until the pager is fully idle again.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.fragment.refreshBlocked = true;

            this.fragment.refreshLayout.setEnabled(false);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {

            this.fragment.refreshBlocked = false;

            this.fragment.refreshLayout.setEnabled(true);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.selectTab(position);
    }
}
