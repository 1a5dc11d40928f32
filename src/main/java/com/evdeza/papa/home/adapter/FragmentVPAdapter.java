/*
 * Feeds a ViewPager a list of fragments with matching titles.
 */
package com.evdeza.papa.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Item ids and positions come from fragment identity, so replacing the list and calling
 * notifyDataSetChanged swaps pages.
 */
public class FragmentVPAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Null lists become empty lists, so getCount returns 0 instead of failing.
     */
    public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        if (fragments == null){
            this.fragments = new ArrayList<>();
        }else {
            this.fragments = fragments;
        }

        if (titles == null){
            this.titles = new ArrayList<>();
        }else {
            this.titles = titles;
        }
    }

    /**
     * Stores the list as given, with no null check. The pager sees the change only after
     * notifyDataSetChanged.
     */
    public void setFragments(List<Fragment> fragments){
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles){
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * The id is the fragment's hashCode, so a different fragment at the same position gets a new
     * id and is created fresh.
     */
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    /**
     * A fragment no longer in the list returns POSITION_NONE, and the pager then removes its page.
     * A fragment still present returns its new index.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof Fragment){
            int index = fragments.indexOf(object);
            if (index == -1){
                return POSITION_NONE;
            }else {
                return index;
            }
        }
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles is null only if setTitles was given null. A shorter titles list still throws on
        // an index past its end.
        if (titles == null){
            return null;
        }
        return titles.get(position);
    }

    public List<Fragment> getFragments(){
        return fragments;
    }
}
