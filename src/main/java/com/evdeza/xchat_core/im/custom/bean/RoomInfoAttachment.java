/*
 * Passes a room-settings change through unchanged, whichever of its second values it carries.
 * packData returns the same object that parseData stored.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间设置变更 (first 20: 201 礼物和座驾特效关闭, 202 高音质开启). The app reads none of its fields, so the data is kept as it came.
 */
public class RoomInfoAttachment extends CustomAttachment {
    public JSONObject data;

    public RoomInfoAttachment(int first, int second) {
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
