/*
 * Connects the chat gift dialog to the gift model. The recharge button opens the charge screen. A
 * send request calls the hall gift endpoint, and on success it lowers the local bag count or coin
 * balance and shows a toast.
 */
package com.evdeza.papa;

import android.content.Context;

import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.exception.NeedRechargeException;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class GiftSendListener implements ChatGiftDialog.GiftDialogListener {

    final OriginalMainActivity activity;

    private final Context context;
    GiftSendListener(OriginalMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

    }

    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(context);
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, String nick, long targetUid, int giftCount,
                                   String chatId, boolean fromBag) {
        // Without a gift there is no id to send, so the call stops before any request is made.
        if (giftInfo == null){
            return;
        }
        GiftModel.get()
                .sendPersonalGiftInHall(giftInfo.getGiftId(), targetUid, giftCount, chatId, fromBag, false)
                .doOnError(e -> {
                    // Only an insufficient-balance error brings up the recharge dialog; this
                    // callback takes no action on other errors.
                    if (e instanceof NeedRechargeException) {
                        activity.showChargeDialog();
                    }
                })
                .subscribe(obj -> {
                    // A bag gift passes giftCount to the bag update; otherwise coins drop by price
                    // times count, so 3 gifts at 10 gold each deduct 30.
                    if (fromBag){
                        CoreManager.getCore(IPayCore.class).changeGiftKnapMsg(giftCount);
                    }else {
                        CoreManager.getCore(IPayCore.class).minusGold(giftInfo.getGoldPrice() * giftCount);
                    }
                    ToastUtils.show("赠送成功");
                });

    }
}
