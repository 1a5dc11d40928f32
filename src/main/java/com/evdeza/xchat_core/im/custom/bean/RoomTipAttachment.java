/*
 * Maps a room tip to the acting user's uid and nick, and back, under the keys uid and nick.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 聊天室提示 (first 2): a user shared the room (21) or followed the owner ({"uid", "nick"}).
 */
public class RoomTipAttachment extends CustomAttachment {
    private long uid;
    private String nick;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    /**
     * This is the only setter: a caller can replace the nick, and the new value is what packData
     * writes next.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid reads as 0.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
    }
}
