/*
 * The static start sends an explicit Intent for this class. onCreate then shows activity_rn_page
 * and sets the overall rank title through initTitleBar from BaseActivity.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.feiyou666.tangdou.R;

/**
 * 总排行榜. The React Native page behind it is not part of the app's code here: the screen shows its
 * title only.
 */
public class RNTotalRankViewActivity extends BaseActivity {

    public static void start(Context context) {
        // Because no FLAG_ACTIVITY_NEW_TASK is added, the context passed in should be an Activity.
        context.startActivity(new Intent(context, RNTotalRankViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_page);
        initTitleBar("总排行榜");
    }
}
