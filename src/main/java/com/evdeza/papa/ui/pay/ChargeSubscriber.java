/*
 * Observer for the map that the Alipay PayTask returns in ChargeActivity.payByAlipay; its
 * callbacks take no action, so the charge outcome reaches the activity only through status
 * polling.
 */
package com.evdeza.papa.ui.pay;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Map;

class ChargeSubscriber implements SingleObserver<Map<String, String>> {
    final ChargeActivity activity;

    ChargeSubscriber(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Map<String, String> map) {

    }

    @Override
    public void onError(Throwable e) {
    }
}
