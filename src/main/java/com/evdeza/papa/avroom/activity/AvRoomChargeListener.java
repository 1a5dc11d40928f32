/*
 * Opens the charge screen from the room activity when the user picks the charge action in a
 * confirm dialog.
 */
package com.evdeza.papa.avroom.activity;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class AvRoomChargeListener extends ConfirmDialog.ChargeDialogListener {
    final AVRoomActivity activity;

    AvRoomChargeListener(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCharge() {
        ChargeActivity.start(activity);
    }
}
