/*
 * Carries only the id of the messages to fetch over HTTP, written and read under the key id.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 消息内容需经 HTTP 拉取 (first 32): carries the id that HttpRequestMsgManager fetches the
 * messages with ({"id": ...}).
 */
public class HttpNoticeAttachment extends CustomAttachment {
    public String id;

    public HttpNoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString leaves id null when the data has no id key, so users of the field may see
        // null.
        id = data.getString("id");
    }
}
