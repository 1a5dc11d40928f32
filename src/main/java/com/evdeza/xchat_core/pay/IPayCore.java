package com.evdeza.xchat_core.pay;

import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * The signed-in user's wallet and charging; results arrive through IPayCoreClient.
 */
public interface IPayCore extends CoreProxy {

    /**
     * The wallet last answered by the server (adjusted by minusGold), or null before the first.
     */
    WalletInfo getCurrentWalletInfo();

    /**
     * onGetWalletInfo and onWalletInfoUpdate with the server's wallet.
     */
    void getWalletInfo(long uid);

    /**
     * The charge products of a channel type (1: this app): onGetChargeList or onGetChargeListFail.
     */
    void getChargeList(int channelType);

    /**
     * Creates an order on the server: onGetChargeOrOrderInfo(order, payChannel) or
     * onGetChargeOrOrderInfoFail.
     */
    void requestCharge(String chargeProdId, String payChannel, String payType);

    /**
     * onCDKeyCharge(gold) or onCDKeyChargeFail.
     */
    void requestCDKeyCharge(String code);

    /**
     * Gifts sent from the bag: onRecieveGiftKnapMsg(count).
     */
    void changeGiftKnapMsg(int count);

    /**
     * Gold the server has taken for a gift: the cached wallet shows it at once (onWalletInfoUpdate).
     */
    void minusGold(int gold);
}
