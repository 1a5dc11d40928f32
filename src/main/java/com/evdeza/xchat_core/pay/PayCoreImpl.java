/*
 * Keeps the signed-in user's wallet and runs the charge calls, announcing each outcome to
 * IPayCoreClient listeners through CoreManager. Every server call goes through request, which
 * hands BaseMvpModel.request the Retrofit call, a success action and the name of the failure
 * callback. The cached walletInfo is refreshed on login, after a redeemed key and on demand, and
 * minusGold lowers it locally between refreshes.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;

import java.util.function.Consumer;

/**
 * Wallet and charging through the server. Orders are paid outside the app (Alipay, WeChat); the
 * charge screen learns an order's outcome by asking the server (ApiManage.requestChargeResult).
 */
public class PayCoreImpl implements IPayCore {

    private WalletInfo walletInfo;

    public PayCoreImpl() {
        // Registering is what lets onLogin receive IAuthClient's login event; without it the
        // wallet would load only when a screen asks for it.
        CoreManager.addClient(this);
    }

    /** The signed-in user's wallet is loaded at once, so every screen that reads it shows the real balance. */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // The uid is taken from IAuthCore, not from accountInfo.
        getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    @Override
    public void getWalletInfo(long uid) {
        // No failure callback name is given, and only a success replaces the cached wallet, so a
        // failed fetch leaves the previous one in place.
        request(PayModel.get().api().getWallet(uid), wallet -> {
            walletInfo = wallet;
            // Both events carry the same object, so listeners of either one see the fresh balance.
            CoreManager.notifyClients(IPayCoreClient.class, "onGetWalletInfo", wallet);
            CoreManager.notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", wallet);
        }, null);
    }

    @Override
    public void getChargeList(int channelType) {
        request(PayModel.get().api().getChargeList(channelType),
                list -> CoreManager.notifyClients(IPayCoreClient.class, "onGetChargeList", list),
                "onGetChargeListFail");
    }

    @Override
    public void requestCharge(String chargeProdId, String payChannel, String payType) {
        request(PayModel.get().api().createOrder(chargeProdId, payChannel, payType),
                order -> CoreManager.notifyClients(IPayCoreClient.class, "onGetChargeOrOrderInfo", order, payChannel),
                "onGetChargeOrOrderInfoFail");
    }

    @Override
    public void requestCDKeyCharge(String code) {
        request(PayModel.get().api().chargeByCDKey(code), gold -> {
            CoreManager.notifyClients(IPayCoreClient.class, "onCDKeyCharge", gold);
            // The key's gold is now in the wallet on the server.
            getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        }, "onCDKeyChargeFail");
    }

    @Override
    public void changeGiftKnapMsg(int count) {
        CoreManager.notifyClients(IPayCoreClient.class, "onRecieveGiftKnapMsg", count);
    }

    @Override
    public void minusGold(int gold) {
        // Until the first wallet has arrived there is nothing to adjust, and no event is sent.
        if (walletInfo == null) {
            return;
        }
        // The balance is clamped at zero: 50 gold minus 80 shows 0, and 100 minus 30 shows 70. The
        // server's next answer replaces this figure.
        walletInfo.goldNum = Math.max(0, walletInfo.goldNum - gold);
        CoreManager.notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
    }

    private static <T> void request(Single<ServiceResult<T>> call, Consumer<T> onData, String failMethod) {
        BaseMvpModel.request(call, onData, IPayCoreClient.class, failMethod);
    }
}
