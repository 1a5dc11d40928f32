/*
 * Maps a received-decoration message to three fields and back. parseData reads nick, propId and
 * propName from the data object and packData writes the same keys, so the two methods must change
 * together.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 收到装饰 (35/353): someone gave the user a decoration ({"nick" of the giver, "propId",
 * "propName"}).
 */
public class DecorationReceivedAttachment extends CustomAttachment {
    public String nick;
    public int propId;
    public String propName;

    public DecorationReceivedAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("propId", propId);
        data.put("propName", propName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        // getIntValue yields 0 when propId is missing, while the two strings stay null.
        propId = data.getIntValue("propId");
        propName = data.getString("propName");
    }
}
