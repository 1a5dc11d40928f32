/*
 * Keeps the data object as it is in both directions: parseData stores the reference and packData
 * returns the same object. Because first is 15, toJson never encrypts it.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间座驾进场通知 (first 15). The app reads none of its fields, so the data is kept as it came.
 */
public class CarAttachment extends CustomAttachment {
    public JSONObject data;

    public CarAttachment(int first, int second) {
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
