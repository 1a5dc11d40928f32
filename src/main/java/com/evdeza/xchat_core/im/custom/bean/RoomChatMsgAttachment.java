/*
 * Passes an HTTP-delivered room chat message through unchanged. The delayed argument goes to the
 * base constructor, and packData returns exactly the object parseData stored.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 经 HTTP 通道下发的房间聊天消息 (28/283). The app reads none of its fields, so the data is kept as it came.
 */
public class RoomChatMsgAttachment extends CustomAttachment {
    public JSONObject data;

    public RoomChatMsgAttachment(int first, int second, int delayed) {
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
