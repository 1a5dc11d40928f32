/*
 * Runs the two steps of a pay password reset. requestSMSCode asks CodeModel for a code of type 4,
 * then requestResetPayPsw sends the phone, the code and the new password to SettingModel. Each
 * outcome reaches the view only while one is attached. Both steps report failure through apiFailed
 * with a message.
 */
package com.evdeza.xchat_core.pay.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.pay.view.IForgetPayPswView;
import com.evdeza.xchat_core.setting.SettingModel;
import com.evdeza.xchat_core.smscode.CodeModel;

/**
 * Sends the SMS code (type 4) to the user's bound phone and resets the pay password with it.
 */
public class ForgetPayPswPresenter extends BaseMvpPresenter<IForgetPayPswView> {
    private static final int SMS_RESET_PAY_PASSWORD = 4;

    public void requestSMSCode(String phone) {
        CodeModel.get().sendCode(phone, SMS_RESET_PAY_PASSWORD)
                .compose(bindToLifecycle())
                .subscribe((message, error) -> {
                    // The view may have left while the code was being sent; in that case the
                    // outcome is dropped.
                    if (getMvpView() == null) {
                        return;
                    }
                    if (error == null) {
                        getMvpView().sendSmsSuccess();
                    } else {
                        getMvpView().apiFailed(error.getMessage());
                    }
                });
    }

    public void requestResetPayPsw(String phone, String code, String psw) {
        SettingModel.get().resetPayPassword(phone, code, psw, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().resetPswSuccess();
                }
            }

            @Override
            public void onFail(int code, String error) {
                // Only the message reaches the view; the failure code is dropped.
                if (getMvpView() != null) {
                    getMvpView().apiFailed(error);
                }
            }
        });
    }
}
