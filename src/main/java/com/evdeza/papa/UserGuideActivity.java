/*
 * Shows the intro guide as swipeable pages. It wires a page listener that shows the enter-home
 * button on the last page, and a click listener on that button that leaves the guide. Both
 * listeners read the package-visible adapter and button fields directly.
 */
package com.evdeza.papa;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;

/**
 * 完成app功能的介绍
 */
public class UserGuideActivity extends BaseActivity {

    private ViewPager pager;
    ImageView enterHomeButton;
    GuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        initViews();
    }

    private void initViews() {
        pager = findViewById(R.id.view_page);
        enterHomeButton = findViewById(R.id.enter_home);

        adapter = new GuideAdapter(this);
        pager.setAdapter(adapter);
        // The page listener reads adapter and enterHomeButton, so both must be assigned before it
        // is attached, as done above.
        pager.setOnPageChangeListener(new GuidePageListener(this));
        enterHomeButton.setOnClickListener(new EnterHomeClickListener(this));
    }

}
