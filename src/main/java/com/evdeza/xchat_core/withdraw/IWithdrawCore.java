package com.evdeza.xchat_core.withdraw;

import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * Withdrawal of diamonds to a bank card; results arrive through IWithdrawCoreClient.
 */
public interface IWithdrawCore extends CoreProxy {

    /**
     * onGetWithdrawUserInfo or onGetWithdrawUserInfoFail.
     */
    void getWithdrawUserInfo(long uid);

    /**
     * The bank card with the SMS code sent to the user's phone (type 5): onBinderBank or
     * onBinderBankFail.
     */
    void binderBank(String bankAccount, String bankAccountName, String smsCode);

    /**
     * The products: onGetWithdrawList or onGetWithdrawListFail. Also fetches the withdrawal terms.
     */
    void getWithdrawList();

    /**
     * The withdrawal terms last fetched with the product list, or null.
     */
    TaxInfo getTaxInfo();

    /**
     * Withdraws a product with the pay password (DES and Base64 encoded): onRequestExchange or
     * onRequestExchangeFail.
     */
    void requestExchange(long uid, int cashProdId, String paymentPwd);
}
