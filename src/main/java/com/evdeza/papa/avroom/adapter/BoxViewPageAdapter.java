/*
 * Pager adapter over a fixed list of fragments, one page per fragment, with optional titles taken
 * by position from a parallel list.
 */
package com.evdeza.papa.avroom.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BoxViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;//页面标题

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list no page has a title. With one, the list needs an entry for each
        // page position, or get throws.
        if (null == titles) {
            return null;
        } else {
            return titles.get(position);
        }
    }

    protected BoxViewPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
