/*
 * Handles the two buttons of the low-balance dialog for the activity it was built with.
 */
package com.evdeza.papa.base;

import android.app.Dialog;
import android.view.View;

import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.views.dialog.SimpleDialog;

/**
 * "金币不足请充值" dialog: the right button opens the recharge screen, the left one only closes.
 */
class NoBalanceListener implements SimpleDialog.ConfirmDialogListener {
    final BaseActivity activity;

    NoBalanceListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v, Dialog dialog) {
    }

    @Override
    public void onRightClick(View v, Dialog dialog) {
        // Opens the recharge screen from the activity held since construction.
        ChargeActivity.start(activity);
    }
}
