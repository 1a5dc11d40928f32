package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.view.View;

import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.views.dialog.SimpleDialog;

/**
 * Behaves the same as KeyRepairListener: confirm requests a key repair for the current user with
 * the stored count and key type, and cancel does nothing.
 */
class KeyRepairConfirmListener implements SimpleDialog.ConfirmDialogListener {
    
    final TreePlantingActivity activity;
    final int count;
    final int type;

    KeyRepairConfirmListener(TreePlantingActivity activity, int count, int type) {
        this.activity = activity;
        this.count = count;
        this.type = type;
    }

    @Override
    public void onRightClick(View v, Dialog dialog) {
        activity.getPresenter().repairKey(count, UserInfoHelper.getCurrentUid(), type);
    }

    @Override
    public void onLeftClick(View v, Dialog dialog) {
    }
}
