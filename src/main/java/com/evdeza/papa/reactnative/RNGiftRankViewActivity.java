/*
 * start launches this screen with an explicit Intent and no extras. onCreate sets the shared
 * activity_rn_page layout and passes the rank title to the BaseActivity title bar.
 */
package com.evdeza.papa.reactnative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.feiyou666.tangdou.R;

/**
 * 礼物排行榜. The React Native page behind it is not part of the app's code here: the screen shows its
 * title only.
 */
public class RNGiftRankViewActivity extends BaseActivity {

    public static void start(Context context) {
        // The Intent carries no flags, so the context given should be an Activity rather than the
        // application.
        context.startActivity(new Intent(context, RNGiftRankViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_page);
        initTitleBar("礼物排行榜");
    }
}
