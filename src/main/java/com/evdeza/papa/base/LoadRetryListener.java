/*
 * Shared by the status pages; every click calls onReloadData on the activity given at
 * construction.
 */
package com.evdeza.papa.base;

import android.view.View;

/**
 * Click on a status page (no data, reload, network error): asks the activity to load again.
 */
class LoadRetryListener implements View.OnClickListener {
    final BaseActivity activity;

    LoadRetryListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onReloadData();
    }
}
