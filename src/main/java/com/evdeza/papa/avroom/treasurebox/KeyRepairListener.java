package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.view.View;

import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.views.dialog.SimpleDialog;

/**
 * On confirm, asks the activity's presenter to repair the key at the stored position and amount.
 * Cancel does nothing.
 */
class KeyRepairListener implements SimpleDialog.ConfirmDialogListener {
    
    final TreePlantingActivity activity;
    final int position;
    final int amount;

    KeyRepairListener(TreePlantingActivity activity, int position, int amount) {
        this.activity = activity;
        this.position = position;
        this.amount = amount;
    }

    @Override
    public void onRightClick(View v, Dialog dialog) {
        // The uid is read when the user confirms, not when the listener is built.
        activity.getPresenter().repairKey(position, UserInfoHelper.getCurrentUid(), amount);
    }

    @Override
    public void onLeftClick(View v, Dialog dialog) {
    }
}
