/*
 * Passes a hat-gift refresh through unchanged. It takes a delayed value, which goes straight to
 * the base constructor, and packData returns the stored object as it is.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 帽子礼物刷新 (30/302). The app reads none of its fields, so the data is kept as it came.
 */
public class RefreshHatGiftAttachment extends CustomAttachment {
    public JSONObject data;

    public RefreshHatGiftAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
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
