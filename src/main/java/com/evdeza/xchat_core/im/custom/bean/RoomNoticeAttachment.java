/*
 * Passes a room-notice change through unchanged. data holds the received object itself, so editing
 * it alters what packData later returns.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间公告变更 (first 31). The app reads none of its fields, so the data is kept as it came.
 */
public class RoomNoticeAttachment extends CustomAttachment {
    public JSONObject data;

    public RoomNoticeAttachment(int first, int second) {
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
