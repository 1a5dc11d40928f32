package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.view.View;

import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.views.dialog.SimpleDialog;

/**
 * On confirm, asks the activity's presenter to buy the stored count of keys of the stored type.
 * Cancel does nothing.
 */
class KeyRepairListener implements SimpleDialog.ConfirmDialogListener {
    
    final TreePlantingActivity activity;
    final int count;
    final int type;

    KeyRepairListener(TreePlantingActivity activity, int count, int type) {
        this.activity = activity;
        this.count = count;
        this.type = type;
    }

    @Override
    public void onRightClick(View v, Dialog dialog) {
        // The uid is read when the user confirms, not when the listener is built.
        activity.getPresenter().repairKey(count, UserInfoHelper.getCurrentUid(), type);
    }

    @Override
    public void onLeftClick(View v, Dialog dialog) {
    }
}
