/*
 * Turns each posted or delayed -100 message into one ChargeActivity.pollChargeResult call; other
 * message codes go only to the base Handler.
 */
package com.evdeza.papa.ui.pay;

import android.os.Handler;
import android.os.Message;

class ChargeHandler extends Handler {
    final ChargeActivity activity;

    ChargeHandler(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -100) {
            activity.pollChargeResult();
        }

        super.handleMessage(msg);
    }
}
