/*
 * Reuses the follow list screen and switches it to list 0, the fans, which also sets its title.
 */
package com.evdeza.papa.ui.relation;

import android.content.Context;
import android.content.Intent;

/**
 * 我的粉丝: the users who follow the signed-in user.
 */
public class FansListActivity extends AttentionListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FansListActivity.class));
    }

    @Override
    protected int type() {
        return 0;
    }
}
