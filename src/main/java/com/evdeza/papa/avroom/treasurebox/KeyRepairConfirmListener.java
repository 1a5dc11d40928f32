package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.view.View;

import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.views.dialog.SimpleDialog;

/**
 * Behaves the same as KeyRepairListener: confirm requests a key repair for the current user with
 * the stored position and amount, and cancel does nothing.
 */
class KeyRepairConfirmListener implements SimpleDialog.ConfirmDialogListener {
    
    final TreePlantingActivity activity;
    final int position;
    final int amount;

    KeyRepairConfirmListener(TreePlantingActivity activity, int position, int amount) {
        this.activity = activity;
        this.position = position;
        this.amount = amount;
    }

    @Override
    public void onRightClick(View v, Dialog dialog) {
        activity.getPresenter().repairKey(position, UserInfoHelper.getCurrentUid(), amount);
    }

    @Override
    public void onLeftClick(View v, Dialog dialog) {
    }
}
