/*
 * Handles the exchange confirmation dialog: both buttons dismiss it. Confirming opens the payment
 * password fragment only when WithdrawActivity has a selected item; otherwise it shows an
 * exchange-failed toast.
 */
package com.evdeza.papa.ui.withdraw;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.widget.password.PassWordFragment;

class ExchangeConfirmListener implements ConfirmDialog.ConfirmListener {

    final WithdrawActivity activity;

    ExchangeConfirmListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.getDialogManager().dismissDialog();
        if (activity.selectedItem != null) {
            PassWordFragment.newInstance(0L).show(activity.getSupportFragmentManager(), "PassWordFragment");
        } else {
            activity.toast("兑换失败");
        }
    }

    @Override
    public void onCancel() {
        activity.getDialogManager().dismissDialog();
    }
}
