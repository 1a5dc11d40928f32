/*
 * Passes a lottery message from a private chat through as received. packData returns the very
 * object parseData stored, or null if none was stored.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 私聊中的抽奖活动消息. The app reads none of its fields, so the data is kept as it came.
 */
public class LotteryAttachment extends CustomAttachment {
    public JSONObject data;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }
}
