/*
 * Passes the outcome of the SMS code request to BindBankActivity. Success starts the countdown and
 * shows the masked-phone tip, and an error shows the exception message. The returned string and
 * the Disposable are not used.
 */
package com.evdeza.papa.ui.withdraw;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 发送验证码监听器
 */
class SendCodeObserver implements SingleObserver<String> {

    final BindBankActivity activity;
    final String phone;

    SendCodeObserver(BindBankActivity activity, String mobile) {
        this.activity = activity;
        this.phone = mobile;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String s) {
        activity.showCodeSentTip(phone);
    }

    @Override
    public void onError(Throwable e) {
        activity.showSendCodeError(e.getMessage());
    }
}
