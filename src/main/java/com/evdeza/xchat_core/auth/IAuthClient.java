/*
 * Listener methods that AuthCoreImpl calls by name. Each request has a success method and a fail
 * method, and the fail method receives the message to show.
 */
package com.evdeza.xchat_core.auth;

/**
 * Callbacks of IAuthCore, delivered to @CoreClient(coreClientClass = IAuthClient.class) methods.
 */
public interface IAuthClient {
    void onLogin(AccountInfo accountInfo);

    void onLoginFail(String error);

    void onLogout();

    void onNeedLogin();

    void onRequestTicketFail(String error);

    void onIsPhone();

    void onIsphoneFail(String error);

    void onGetSMSCode();

    void onGetSMSCodeFail(String error);

    void onBinderPhone();

    void onBinderPhoneFail(String error);

    void onSmsSuccess();

    void onSmsFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    void onSetRecommend();
}
