/*
 * Serves a caller-owned list of fragments to a ViewPager. Position n returns the list's n-th
 * fragment, and the page count is the list's size.
 */
package com.evdeza.papa.ui.user.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a profile's pager, one fragment each.
 */
public class UserFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public UserFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied, so later changes to it show only after the pager is told
        // through notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
