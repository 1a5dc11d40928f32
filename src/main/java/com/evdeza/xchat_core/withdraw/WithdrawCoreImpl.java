/*
 * Each method builds a request from WithdrawApi and hands it to BaseMvpModel.request, along with a
 * success handler and the name of the failure callback. The success handlers broadcast results to
 * IWithdrawCoreClient methods through CoreManager.notifyClients. The only state kept is the lazily
 * built API and the last tax info, which getWithdrawList refreshes alongside the product list.
 */
package com.evdeza.xchat_core.withdraw;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;

import java.util.function.Consumer;

/**
 * Withdrawal through the server, which keeps the bank card and the diamonds and checks the pay
 * password and the balance.
 */
public class WithdrawCoreImpl implements IWithdrawCore {

    private WithdrawApi api;
    /**
     * This is null until the first tax request succeeds, and each later success overwrites it.
     */
    private TaxInfo taxInfo;

    /**
     * The API is built on first use and then reused for every call.
     */
    private WithdrawApi api() {
        if (api == null) {
            api = ServiceCreator.create(WithdrawApi.class);
        }
        return api;
    }

    @Override
    public void getWithdrawUserInfo(long uid) {
        request(api().getWithdrawInfo(uid),
                info -> CoreManager.notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfo", info),
                "onGetWithdrawUserInfoFail");
    }

    @Override
    public void binderBank(String bankAccount, String bankAccountName, String smsCode) {
        request(api().bindBank(bankAccount, bankAccountName, smsCode),
                data -> CoreManager.notifyClients(IWithdrawCoreClient.class, "onBinderBank"),
                "onBinderBankFail");
    }

    @Override
    public void getWithdrawList() {
        request(api().getWithdrawList(),
                list -> CoreManager.notifyClients(IWithdrawCoreClient.class, "onGetWithdrawList", list),
                "onGetWithdrawListFail");
        // This request is sent alongside the list request and not after it, so neither waits for
        // the other. When onGetWithdrawList arrives, taxInfo may still hold the previous terms, or
        // null. No failure callback name is given here.
        request(api().getTaxInfo(), info -> taxInfo = info, null);
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public void requestExchange(long uid, int cashProdId, String paymentPwd) {
        request(api().exchange(cashProdId, paymentPwd),
                info -> CoreManager.notifyClients(IWithdrawCoreClient.class, "onRequestExchange", info),
                "onRequestExchangeFail");
    }

    /**
     * Here Consumer is java.util.function.Consumer, and failMethod is the IWithdrawCoreClient
     * method name used when the request fails.
     */
    private static <T> void request(Single<ServiceResult<T>> call, Consumer<T> onData, String failMethod) {
        BaseMvpModel.request(call, onData, IWithdrawCoreClient.class, failMethod);
    }
}
