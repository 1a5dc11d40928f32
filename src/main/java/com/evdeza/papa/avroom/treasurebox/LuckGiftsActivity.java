/*
 * Shows two fixed tabs of lucky gifts. Each tab is a LuckyGiftFragment built with container id 1
 * or 2 and titled in the same order. The pages are built once in onCreate, and each one fetches
 * its own prizes by its container id. Opening through start and closing through the button use the
 * same fade animations.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;
import com.google.android.material.tabs.TabLayout;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.home.adapter.FragmentVPAdapter;

import java.util.ArrayList;

/**
 * 幸运礼物弹框
 * */
public class LuckGiftsActivity extends BaseActivity {

    private ImageView closeButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_licky_gifts);
        closeButton = findViewById(R.id.iv_close);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        closeButton.setOnClickListener(v -> {
            finish();
            // The transition is set right after finish, so this fade is used as the screen closes.
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page order matters. Index 0 uses container id 1 and index 1 uses container id 2,
        // matching the titles added below.
        fragments.add(LuckyGiftFragment.newInstance(1));
        fragments.add(LuckyGiftFragment.newInstance(2));

        ArrayList<String> titles = new ArrayList<>();
        titles.add("幸运浇水");
        titles.add("幸运施肥");

        FragmentVPAdapter adapter = new FragmentVPAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LuckGiftsActivity.class));
        // Only an Activity context gets the fade. Other contexts open the screen with the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }
}
