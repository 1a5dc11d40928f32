package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 全服广播 (27/271). The app reads none of its fields, so the data is kept as it came.
 */
public class GlobalNoticeAttachment extends CustomAttachment {
    public JSONObject data;

    public GlobalNoticeAttachment(int first, int second, int delayed) {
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
