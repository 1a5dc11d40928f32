/*
 * Passes a kick-out message through unchanged. The received object is stored by reference in data
 * and packData returns it as it is.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 踢出房间 (38/384). The app reads none of its fields, so the data is kept as it came.
 */
public class RoomKickoutAttachment extends CustomAttachment {
    public JSONObject data;

    public RoomKickoutAttachment(int first, int second) {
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
