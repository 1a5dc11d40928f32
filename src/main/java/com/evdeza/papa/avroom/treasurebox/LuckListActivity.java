/*
 * Shows the lucky list as tabs. onCreate sets up the close button with a fade and ties an empty
 * pager adapter to the tab bar. It then asks RoomApi.getLuckyList for the list, passing a
 * LuckListCallback built on this activity. The adapter field has package access, and this class
 * itself never adds pages to it.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;
import com.google.android.material.tabs.TabLayout;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.home.adapter.FragmentVPAdapter;
import com.evdeza.xchat_core.api.RoomApi;

/**
 * 幸运列表
 * */
public class LuckListActivity extends BaseActivity {

    private ImageView closeButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    FragmentVPAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_licky_list);

        closeButton = findViewById(R.id.iv_close);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        closeButton.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        });

        // 设置适配器
        adapter = new FragmentVPAdapter(getSupportFragmentManager(), null, null);
        // The adapter starts with no pages or titles, so the tabs are empty when the screen first
        // opens.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        loadLuckyList();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LuckListActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    private void loadLuckyList() {
        // The callback receives this activity.
        RoomApi.getLuckyList(new LuckListCallback(this));
    }
}
