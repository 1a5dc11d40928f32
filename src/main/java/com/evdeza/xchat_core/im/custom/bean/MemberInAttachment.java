/*
 * Passes a room-entry effect message through as received. packData sends back whatever object the
 * public data field holds, and parseData is what sets that field.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 进入房间特效消息 (first 34). The app reads none of its fields, so the data is kept as it came.
 */
public class MemberInAttachment extends CustomAttachment {
    public JSONObject data;

    public MemberInAttachment(int first, int second) {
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
