/*
 * Keeps a decoration-status message's data object untouched: parseData stores the received object
 * and packData hands that same object back, so a repack sends exactly what arrived.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 装饰状态变更 (first 36). The app reads none of its fields, so the data is kept as it came.
 */
public class DecorationAttachment extends CustomAttachment {
    public JSONObject data;

    public DecorationAttachment(int first, int second) {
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
