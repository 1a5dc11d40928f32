/*
 * The callback names that WithdrawCoreImpl passes to CoreManager.notifyClients. Each request ends
 * in exactly one success method or its Fail partner, which takes the error text. A receiving
 * method must keep these names and parameter types, or it is never matched.
 */
package com.evdeza.xchat_core.withdraw;

import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

/**
 * Callbacks of IWithdrawCore, received by @CoreClient(coreClientClass = IWithdrawCoreClient.class)
 * methods.
 */
public interface IWithdrawCoreClient {
    void onGetWithdrawUserInfo(WithdrawInfo withdrawInfo);

    void onGetWithdrawUserInfoFail(String error);

    void onBinderBank();

    void onBinderBankFail(String error);

    void onGetWithdrawList(List<WithdrwaListInfo> list);

    void onGetWithdrawListFail(String error);

    void onRequestExchange(ExchangerInfo exchangerInfo);

    void onRequestExchangeFail(String error);
}
