/*
 * Keeps one AccountInfo in memory, mirrored as JSON in preferences. The constructor restores it,
 * login and autoLogin replace it, and logout or a 401 clears it. Every request runs on the IO
 * scheduler and reports on the main thread by calling IAuthClient methods by name through
 * CoreManager. Transport errors pass a fixed message, and server failures pass the server's own
 * message. autoLogin only sends a request when a ticket is already stored.
 */
package com.evdeza.xchat_core.auth;

import android.text.TextUtils;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in through the server and keeps the account (uid, ticket, IM token) in the app's
 * preferences, so that the next start can sign in again with the stored ticket.
 */
public class AuthCoreImpl implements IAuthCore {
    /**
     * Preferences key for the stored AccountInfo JSON; the constructor reads it, and saveAccount
     * writes or removes it.
     */
    private static final String KEY_ACCOUNT = "auth_account";
    /**
     * Passed to the fail callbacks when the request itself errors before any server answer.
     */
    private static final String NETWORK_ERROR = "网络错误,请稍后再试...";
    /**
     * The result code autoLogin treats as an expired ticket: the stored account is dropped and
     * onNeedLogin is sent.
     */
    private static final int CODE_NEED_LOGIN = 401;

    private final Gson gson = new Gson();
    private AuthApi api;
    private AccountInfo account;
    /**
     * Set through setThirdUserInfo and cleared by logout; nothing in this class reads it.
     */
    private Object thirdUserInfo;

    /**
     * Restores the account saved by saveAccount, so isLogin and getTicket work before any request;
     * an empty or absent value leaves account null.
     */
    public AuthCoreImpl() {
        String stored = SharedPreferenceUtils.getString(KEY_ACCOUNT);
        if (!TextUtils.isEmpty(stored)) {
            account = gson.fromJson(stored, AccountInfo.class);
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private AuthApi api() {
        if (api == null) {
            api = ServiceCreator.create(AuthApi.class);
        }
        return api;
    }

    @Override
    public long getCurrentUid() {
        return account == null ? 0 : account.getUid();
    }

    @Override
    public boolean isLogin() {
        // A stored account without a ticket counts as signed out.
        return account != null && !TextUtils.isEmpty(account.getTicket());
    }

    @Override
    public String getTicket() {
        return account == null || account.getTicket() == null ? "" : account.getTicket();
    }

    @Override
    public void autoLogin() {
        // Without a ticket there is nothing to check, so no request is sent.
        if (!isLogin()) {
            CoreManager.notifyClients(IAuthClient.class, "onNeedLogin");
            return;
        }
        onMain(api().checkTicket()).subscribe((result, error) -> {
            // A transport error keeps the stored account, so a later autoLogin can try again.
            if (error != null) {
                CoreManager.notifyClients(IAuthClient.class, "onRequestTicketFail", NETWORK_ERROR);
            } else if (result.isSuccess() && result.getData() != null) {
                saveAccount(result.getData());
                CoreManager.notifyClients(IAuthClient.class, "onLogin", account);
            } else if (result.getCode() == CODE_NEED_LOGIN) {
                saveAccount(null);
                CoreManager.notifyClients(IAuthClient.class, "onNeedLogin");
            } else {
                CoreManager.notifyClients(IAuthClient.class, "onRequestTicketFail", result.getMessage());
            }
        });
    }

    @Override
    public void login(String account, String password) {
        onMain(api().login(account, password)).subscribe((result, error) -> {
            if (error != null) {
                CoreManager.notifyClients(IAuthClient.class, "onLoginFail", NETWORK_ERROR);
            } else if (result.isSuccess() && result.getData() != null) {
                saveAccount(result.getData());
                // this.account is needed because the parameter named account shadows the field and
                // holds the typed login name.
                CoreManager.notifyClients(IAuthClient.class, "onLogin", this.account);
            } else {
                CoreManager.notifyClients(IAuthClient.class, "onLoginFail", result.getMessage());
            }
        });
    }

    /**
     * The server is told first (the request still carries the ticket); the account is forgotten
     * whatever it answers.
     */
    @Override
    public void logout() {
        if (!isLogin()) {
            saveAccount(null);
            CoreManager.notifyClients(IAuthClient.class, "onLogout");
            return;
        }
        onMain(api().logout()).subscribe((result, error) -> {
            // Runs for success, server failure and transport error alike, because error is never
            // read.
            saveAccount(null);
            thirdUserInfo = null;
            CoreManager.notifyClients(IAuthClient.class, "onLogout");
        });
    }

    @Override
    public void setThirdUserInfo(Object thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    /**
     * The server checks the signed-in user, whose uid every request carries.
     */
    @Override
    public void isPhone(long uid) {
        request(api().checkPhone(), "onIsPhone", "onIsphoneFail");
    }

    @Override
    public void getSMSCode(String phone) {
        // Fixed at type 2, unlike requestSMSCode, which passes the caller's type through.
        request(api().sendSmsCode(phone, 2), "onGetSMSCode", "onGetSMSCodeFail");
    }

    @Override
    public void BinderPhone(long uid, String phone, String smsCode) {
        // uid is not posted; only phone and code are sent.
        request(api().bindPhone(phone, smsCode), "onBinderPhone", "onBinderPhoneFail");
    }

    @Override
    public void requestSMSCode(String phone, int type) {
        request(api().sendSmsCode(phone, type), "onSmsSuccess", "onSmsFail");
    }

    @Override
    public void requestResetPsw(String phone, String smsCode, String newPsw) {
        request(api().resetPassword(phone, smsCode, newPsw), "onModifyPsw", "onModifyPswFail");
    }

    /**
     * Shared handler for calls with no useful data. success and fail are IAuthClient method names,
     * and the fail method receives the one String passed here.
     */
    private void request(Single<ServiceResult<Object>> request, String success, String fail) {
        onMain(request).subscribe((result, error) -> {
            if (error != null) {
                CoreManager.notifyClients(IAuthClient.class, fail, NETWORK_ERROR);
            } else if (result.isSuccess()) {
                CoreManager.notifyClients(IAuthClient.class, success);
            } else {
                CoreManager.notifyClients(IAuthClient.class, fail, result.getMessage());
            }
        });
    }

    /**
     * Requests run on the IO scheduler and answers arrive on the Android main thread, where the
     * callbacks change account and notify clients.
     */
    private static <T> Single<T> onMain(Single<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps the in-memory account and the stored JSON in step; null signs out in both.
     */
    private void saveAccount(AccountInfo info) {
        account = info;
        if (info == null) {
            SharedPreferenceUtils.remove(KEY_ACCOUNT);
        } else {
            SharedPreferenceUtils.putString(KEY_ACCOUNT, gson.toJson(info));
        }
    }
}
