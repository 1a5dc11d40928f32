/*
 * A tap builds a ChatGiftDialog for the chat's account and waits for its callbacks: recharge opens
 * ChargeActivity, and send calls GiftModel. On success the local balance is adjusted by what the
 * gift used, a toast is shown and the dialog closes. On failure, only a need-to-recharge error
 * leads anywhere.
 */
package com.evdeza.papa.ui.im.actions;

import android.app.Activity;

import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.exception.NeedRechargeException;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidUtil;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 礼物: the gift dialog for the chat's other side (its IM account is its uid); the gift arrives in the chat as a gift message.
 */
public class GiftAction extends BaseAction {

    public GiftAction() {
        super(android.R.drawable.btn_star_big_on, R.string.chat_gift_action);
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        // The account string is passed as is and also converted to a long uid by UidUtil.
        ChatGiftDialog dialog = new ChatGiftDialog(activity, getAccount(), UidUtil.toLong(getAccount()));
        dialog.setGiftSendListener(new ChatGiftDialog.GiftDialogListener() {
            @Override
            public void onRechargeBtnClick() {
                ChargeActivity.start(activity);
            }

            @Override
            public void onSendGiftBtnClick(GiftInfo gift, String nick, long targetUid, int count, String chatId, boolean fromBag) {
                GiftModel.get().sendPersonalGiftInHall(gift.getGiftId(), targetUid, count, chatId, fromBag, false).subscribe(info -> {
                    IPayCore payCore = CoreManager.getCore(IPayCore.class);
                    // A gift from the bag reduces the bag count by count, and a bought gift
                    // reduces gold instead; only one of the two ever changes.
                    if (fromBag) {
                        payCore.changeGiftKnapMsg(count);
                    } else {
                        // Local gold drops by price times count; for example, 10 gold each times 3
                        // takes 30.
                        payCore.minusGold(gift.getGoldPrice() * count);
                    }
                    ToastUtils.show("赠送成功");
                    dialog.dismiss();
                }, error -> {
                    // Any other error is dropped silently: no toast is shown and the dialog stays
                    // open.
                    if (error instanceof NeedRechargeException) {
                        ChargeActivity.start(activity);
                    }
                });
            }
        });
        dialog.show();
    }
}
