/*
 * Opened only through the static start, which fires an explicit Intent with no extras. onCreate
 * inflates the shared activity_rn_page layout and sets the title through
 * BaseActivity.initTitleBar.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.feiyou666.tangdou.R;

/**
 * 每日任务. The React Native page behind it is not part of the app's code here: the screen shows its
 * title only.
 */
public class DailyMissionViewActivity extends BaseActivity {

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity as the context.
        context.startActivity(new Intent(context, DailyMissionViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_page);
        initTitleBar("每日任务");
    }
}
