/*
 * Relays an order status query to ChargeActivity: a success passes the status and URL to
 * onGetChargeResult, which decides whether polling goes on, and a failure passes the error to
 * onGetChargeResultFail, which ends it.
 */
package com.evdeza.papa.ui.pay;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.pay.bean.OrderInfo;

class ChargeResultCallback implements HttpCallback<OrderInfo> {
    final ChargeActivity activity;

    ChargeResultCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderInfo info) {
        activity.onGetChargeResult(info.getStatus(), info.getUrl());
    }

    @Override
    public void onFail(int code, String error) {
        activity.onGetChargeResultFail(error);
    }
}
