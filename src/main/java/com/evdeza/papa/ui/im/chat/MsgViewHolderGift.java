/*
 * Draws a gift message from its attachment's JSON form rather than from a typed field.
 * bindContentView reads the "data" object of that JSON and shows the gift picture plus one line
 * naming the gift and how many were given, worded by message direction.
 */
package com.evdeza.papa.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.utils.image.ImageLoader;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * A gift given in the chat: its picture, name and count.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView image;
    private TextView text;

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_gift;
    }

    @Override
    protected void inflateContentView() {
        image = findViewById(R.id.iv_gift);
        text = findViewById(R.id.tv_gift);
    }

    @Override
    protected void bindContentView() {
        // The GiftReceiveInfo of the attachment (3/31), read from its sent form.
        JSONObject gift = JSON.parseObject(message.getAttachment().toJson(false)).getJSONObject("data");
        // Without a data object nothing is bound.
        if (gift == null) {
            return;
        }
        ImageLoader.load(gift.getString("picUrl"), image);
        // Outgoing gifts read "送出 ", incoming "送你 "; an outgoing gift named Rose with giftNum 3
        // shows "送出 Rose x3", and a missing giftNum reads as 0.
        text.setText((message.getDirect() == MsgDirectionEnum.Out ? "送出 " : "送你 ") + gift.getString("giftName")
                + " x" + gift.getIntValue("giftNum"));
    }
}
