/*
 * Sends the toolbar navigation tap to onBackPressed, so it takes the same path as the back key,
 * including any override in the activity.
 */
package com.evdeza.papa.base;

import android.view.View;

/**
 * Tool bar navigation click: acts as the back key of the activity.
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
