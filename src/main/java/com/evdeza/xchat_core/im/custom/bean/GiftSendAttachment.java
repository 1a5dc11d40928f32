/*
 * Passes another user's gift-sending broadcast through unchanged. The object parseData stores is
 * the one packData returns, and it is null until something is parsed or set.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间内他人送礼播报 (30/301). The app reads none of its fields, so the data is kept as it came.
 */
public class GiftSendAttachment extends CustomAttachment {
    public JSONObject data;

    public GiftSendAttachment(int first, int second) {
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
