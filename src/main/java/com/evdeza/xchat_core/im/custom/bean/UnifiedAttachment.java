/*
 * Holds a server-composed message as a uid plus a list of RoomMessageInfo. Gson converts the list
 * in both directions, and fastjson handles the outer object.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.bean.RoomMessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 统一接口 (27/273, 28/281, 28/282, 29): a message the server lays out itself, as a list of
 * styled texts and pictures ({"uid", "msgList": [...]}).
 */
public class UnifiedAttachment extends CustomAttachment {
    public long uid;
    public List<RoomMessageInfo> msgList;

    public UnifiedAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        // The list goes out as a fastjson JSONArray, so it nests as an array and not as a string.
        data.put("msgList", JSONObject.parseArray(new Gson().toJson(msgList)));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        // The nested array arrives as JSON text. An absent msgList leaves the list null, never
        // empty.
        String list = data.getString("msgList");
        msgList = list == null ? null
                : new Gson().<List<RoomMessageInfo>>fromJson(list, new TypeToken<List<RoomMessageInfo>>() {
                }.getType());
    }
}
