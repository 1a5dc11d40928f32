/*
 * Wraps a GiftReceiveInfo as the whole data object and uses Gson in both directions. packData
 * turns the bean into JSON text and then a fastjson object, and parseData does the reverse.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.gift.GiftReceiveInfo;
import com.google.gson.Gson;

/**
 * 礼物 (first 3): the gift and who received it; the data is a GiftReceiveInfo.
 */
public class GiftAttachment extends CustomAttachment {
    private GiftReceiveInfo giftReceiveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(giftReceiveInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // The whole data object maps onto GiftReceiveInfo, and Gson drops keys that match no field
        // of the bean.
        giftReceiveInfo = new Gson().fromJson(data.toJSONString(), GiftReceiveInfo.class);
    }
}
