/*
 * Maps a server-wide notice to its text and the room owner's uid, and back, under the keys content
 * and roomUid.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 全服广播 (27/271): the notice's text and the room it is about (its owner's uid).
 */
public class GlobalNoticeAttachment extends CustomAttachment {
    public String content;
    public long roomUid;

    /**
     * Takes a third value, delayed, and passes it straight to the base constructor, unlike the
     * two-argument attachments.
     */
    public GlobalNoticeAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("roomUid", roomUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        roomUid = data.getLongValue("roomUid");
    }
}
