/*
 * Implemented by AuthCoreImpl. The getters read the stored account synchronously. The request
 * methods return at once and report later through IAuthClient on the main thread.
 */
package com.evdeza.xchat_core.auth;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * Sign-in state of the app and the account requests; results arrive through IAuthClient.
 */
public interface IAuthCore extends CoreProxy {

    /**
     * 0 when nobody is signed in.
     */
    long getCurrentUid();

    /**
     * True only when a stored account has a non-empty ticket.
     */
    boolean isLogin();

    /**
     * "" when nobody is signed in.
     */
    String getTicket();

    /**
     * With a stored ticket the server confirms it (onLogin), without one onNeedLogin.
     */
    void autoLogin();

    /**
     * account is the phone number or the account number. onLogin or onLoginFail.
     */
    void login(String account, String password);

    /**
     * Signs out on the server and forgets the stored account; onLogout.
     */
    void logout();

    /**
     * Held until logout; the implementation does not send it anywhere.
     */
    void setThirdUserInfo(Object thirdUserInfo);

    /**
     * Whether the user has a bound phone: onIsPhone or onIsphoneFail.
     */
    void isPhone(long uid);

    /**
     * Code for binding a phone: onGetSMSCode or onGetSMSCodeFail.
     */
    void getSMSCode(String phone);

    /**
     * onBinderPhone or onBinderPhoneFail.
     */
    void BinderPhone(long uid, String phone, String smsCode);

    /**
     * type 3: code for resetting the login password. onSmsSuccess or onSmsFail.
     */
    void requestSMSCode(String phone, int type);

    /**
     * onModifyPsw or onModifyPswFail.
     */
    void requestResetPsw(String phone, String smsCode, String newPsw);
}
