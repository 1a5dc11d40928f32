/*
 * Lets the user pick a friend from three pages of friend-search fragments, all made with the same
 * decoration and hall-room flag taken from the launch intent. Three text tabs and a ViewPager stay
 * in step: tab taps move the pager, and page changes restyle the tabs through one listener. The
 * activity also hides the soft keyboard in every page's fragment when asked through ImeHideable.
 */
package com.evdeza.papa.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.market.adapter.ImeHideable;
import com.evdeza.papa.market.fragment.SearchFriendFragment;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Extras are read in onCreate before initData, since the fragments are built from them.
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, ImeHideable {

    private Decoration selectedDecoration;
    private TextView followTab;
    private TextView fansTab;
    private TextView allTab;
    private ViewPager viewPager;

    /**
     * Whether the screen was opened from a hall room; false when the intent lacks the extra.
     */
    private boolean inHallRoom = false;

    /**
     * Resets all three tabs to grey, 16sp, normal and no underline, then gives only the tab at
     * tabIndex the highlight colour, 18sp, bold and the indicator below its text; any other index
     * leaves all three plain.
     */
    final void updateTabs(int tabIndex) {
        followTab.setCompoundDrawables(null, null, null, null);
        fansTab.setCompoundDrawables(null, null, null, null);
        allTab.setCompoundDrawables(null, null, null, null);

        // One indicator drawable is loaded per call and set on at most one tab.
        Drawable drawable = getResources().getDrawable(R.drawable.bg_give_friend_tab);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        followTab.setTextColor(Color.parseColor("#999999"));
        followTab.setTextSize(16);
        followTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        fansTab.setTextColor(Color.parseColor("#999999"));
        fansTab.setTextSize(16);
        fansTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        allTab.setTextColor(Color.parseColor("#999999"));
        allTab.setTextSize(16);
        allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        switch (tabIndex) {
            case 0:
                followTab.setTextColor(Color.parseColor("#FE616E"));
                followTab.setTextSize(18);
                followTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                followTab.setCompoundDrawables(null, null, null, drawable);
                break;
            case 1:
                fansTab.setTextColor(Color.parseColor("#FE616E"));
                fansTab.setTextSize(18);
                fansTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fansTab.setCompoundDrawables(null, null, null, drawable);
                break;
            case 2:
                allTab.setTextColor(Color.parseColor("#FE616E"));
                allTab.setTextSize(18);
                allTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                allTab.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    private SearchFriendFragment fansFragment;
    private SearchFriendFragment followFragment;
    private SearchFriendFragment allFragment;

    /**
     * Must run after setContentView and before initData, which needs viewPager.
     */
    private void initView() {
        getBaseView().initTitleBar();
        getBaseView().setTitle("选择好友");

        followTab = findViewById(R.id.ll_follow);
        fansTab = findViewById(R.id.ll_fans);
        allTab = findViewById(R.id.ll_all);
        viewPager = findViewById(R.id.view_pager);

        followTab.setOnClickListener(this);
        fansTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
    }

    /**
     * Pages 0, 1 and 2 hold the fragments made with types 1, 0 and 2, in the order added to the
     * list.
     */
    private void initData() {
        List<Fragment> fragments = new ArrayList<>(3);
        fansFragment = SearchFriendFragment.newInstance(1, selectedDecoration, this.inHallRoom);
        followFragment = SearchFriendFragment.newInstance(0, selectedDecoration, this.inHallRoom);
        allFragment = SearchFriendFragment.newInstance(2, selectedDecoration, this.inHallRoom);
        fragments.add(fansFragment);
        fragments.add(followFragment);
        fragments.add(allFragment);

        // The listener is added before setCurrentItem, and updateTabs(0) is called directly so the
        // first tab is styled even if selecting page 0 fires no page event.
        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);

        updateTabs(0);
    }

    /**
     * Keeps the tab styling in step when the user swipes between pages.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            updateTabs(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Each fragment is checked for null, so a call before initData does nothing.
     */
    @Override
    public void hideIME() {
        if (fansFragment != null) {
            fansFragment.hideKeyboard();
        }
        if (followFragment != null) {
            followFragment.hideKeyboard();
        }
        if (allFragment != null) {
            allFragment.hideKeyboard();
        }
    }

    /**
     * Tab taps only move the pager; the page listener then restyles the tabs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_follow:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_fans:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_all:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Reads both extras before initView and initData because the fragments are created from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        Intent intent = getIntent();
        // The decoration stays null when the extra is missing, and null is then passed on to every
        // fragment.
        if (intent.getSerializableExtra("selectedDecoration") != null) {
            selectedDecoration = (Decoration) intent.getSerializableExtra("selectedDecoration");
        }
        this.inHallRoom = getIntent().getBooleanExtra("is_in_hall_room_bundle_key", false);

        initView();
        initData();
    }

    /**
     * Keys written here must match those read back in onCreate; the decoration travels as a
     * Serializable extra.
     */
    public static void launch(Context context, Decoration selectedDecoration, boolean inHallRoom) {
        Intent intent = new Intent(context, SearchFriendActivity.class);
        intent.putExtra("selectedDecoration", selectedDecoration);
        intent.putExtra("is_in_hall_room_bundle_key", inHallRoom);
        context.startActivity(intent);
    }
}
