/*
 * Carries the faces sent in a room with their results. parseData turns the data object into a uid
 * and a Gson-built FaceReceiveInfo list, and packData writes both back under the same keys.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 表情 (first 9): the faces users sent and their results ({"uid", "faceReceiveInfos": [...]}).
 */
public class FaceAttachment extends CustomAttachment {
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        // Gson's text is reparsed by fastjson into a JSONArray, so the list nests as an array
        // rather than as a quoted string.
        data.put("faceReceiveInfos", JSONObject.parseArray(new Gson().toJson(faceReceiveInfos)));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        // getString gives the nested array's JSON text, or null when the key is absent; in that
        // case the list stays null, not empty.
        String infos = data.getString("faceReceiveInfos");
        faceReceiveInfos = infos == null ? null
                : new Gson().<List<FaceReceiveInfo>>fromJson(infos, new TypeToken<List<FaceReceiveInfo>>() {
                }.getType());
    }
}
