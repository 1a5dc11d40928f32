/*
 * Builds a pager over the photo list taken from the intent, jumps to the start page without
 * animation and sets the counter from it. Page changes and taps are handed to
 * PhotoPageChangeListener and FinishPageClickListener, which both receive this activity.
 */
package com.evdeza.papa.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.user.bean.UserPhoto;
import com.feiyou666.tangdou.R;

import java.util.List;

/**
 * A user's photos full screen (extras "photoList" and "position"), with "n/total"; a tap closes it.
 */
public class ShowPhotoActivity extends BaseActivity {
    TextView indicatorText;
    PhotoAdapter pagerAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        getBaseView().initTitleBar(false, false);
        indicatorText = findViewById(R.id.tv_indicator);
        pagerAdapter = new PhotoAdapter((List<UserPhoto>) getIntent().getSerializableExtra("photoList"));
        pagerAdapter.onPhotoClickListener = new FinishPageClickListener(this);
        ViewPager pager = findViewById(R.id.vp_photos);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PhotoPageChangeListener(this));
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        // The counter is 1-based: start position 2 with 5 photos shows "3/5".
        indicatorText.setText((position + 1) + "/" + pagerAdapter.getCount());
    }
}
