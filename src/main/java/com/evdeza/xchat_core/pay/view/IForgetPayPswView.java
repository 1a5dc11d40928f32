/*
 * Receives ForgetPayPswPresenter's outcomes; both steps report failure through apiFailed with a
 * message.
 */
package com.evdeza.xchat_core.pay.view;

import com.evdeza.papa.libcommon.base.MvpView;

/**
 * Resetting a forgotten pay password with an SMS code.
 */
public interface IForgetPayPswView extends MvpView {
    void apiFailed(String msg);

    void resetPswSuccess();

    void sendSmsSuccess();
}
