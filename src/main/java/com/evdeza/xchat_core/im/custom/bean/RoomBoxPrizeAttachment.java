/*
 * Maps a box-opening prize message to the opener's uid and nick, the box name, a GiftInfo and a
 * prize count, and back. The flat fields go through fastjson directly, while the nested gift goes
 * through Gson in both directions.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.google.gson.Gson;

/**
 * 宝箱开奖 (first 26 in the room, 27/272 to everyone): who opened which box and what gift, how
 * many ({"uid", "nick", "openBoxName", "gift", "prizeNum"}).
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String openBoxName;
    private GiftInfo gift;
    private int prizeNum;

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getOpenBoxName() {
        return openBoxName;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("openBoxName", openBoxName);
        // Reparsing Gson's text into a JSONObject nests the gift as an object instead of as a
        // string.
        data.put("gift", JSONObject.parseObject(new Gson().toJson(gift)));
        data.put("prizeNum", prizeNum);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        openBoxName = data.getString("openBoxName");
        // getString hands back the nested gift as JSON text for Gson, and a missing gift leaves
        // the field null.
        String giftJson = data.getString("gift");
        gift = giftJson == null ? null : new Gson().fromJson(giftJson, GiftInfo.class);
        // A missing prizeNum reads as 0, as does a missing uid above.
        prizeNum = data.getIntValue("prizeNum");
    }
}
