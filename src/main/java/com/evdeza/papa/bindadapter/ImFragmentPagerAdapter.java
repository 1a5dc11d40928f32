/*
 * Keeps the given list by reference; getItem and getCount read it directly.
 */
package com.evdeza.papa.bindadapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a fixed list of fragments. Pages are told when they become visible
 * (setUserVisibleHint), which the lazy pages load on.
 */
public class ImFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public ImFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The single-argument super constructor uses the behaviour that calls setUserVisibleHint
        // on pages.
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when the FragmentManager holds no fragment for
        // that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
