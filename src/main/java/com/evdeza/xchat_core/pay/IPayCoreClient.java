/*
 * Lists the events PayCoreImpl announces through CoreManager.notifyClients, which names each
 * method as a string. Renaming a method here without changing that string stops the method from
 * receiving its event.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.xchat_core.pay.bean.ChargeBean;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.pay.bean.WalletInfo;

import java.util.List;

/**
 * Callbacks of IPayCore, received by @CoreClient(coreClientClass = IPayCoreClient.class) methods.
 */
public interface IPayCoreClient {
    void onGetWalletInfo(WalletInfo walletInfo);

    void onWalletInfoUpdate(WalletInfo walletInfo);

    void onGetChargeList(List<ChargeBean> list);

    void onGetChargeListFail(String error);

    /**
     * type is the pay channel the order was requested with.
     */
    void onGetChargeOrOrderInfo(OrderInfo orderInfo, String type);

    void onGetChargeOrOrderInfoFail(String error);

    void onGetChargeResult(int result, String msg);

    void onGetChargeResultFail(String error);

    /**
     * gold is what the redeemed key added.
     */
    void onCDKeyCharge(int gold);

    void onCDKeyChargeFail(String error);

    void onRecieveGiftKnapMsg(int giftNumber);
}
