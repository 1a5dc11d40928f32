/*
 * Carries a tree-planting state (started flag, progress, remaining value) as three flat JSON keys,
 * which packData writes together and parseData reads back key by key.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 种树
 */
public class PlantTreeAttachment extends CustomAttachment {

    public boolean isStart;
    public int progress;
    public long remaining;

    public PlantTreeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isStart", isStart);
        jsonObject.put("progress", progress);
        jsonObject.put("remaining", remaining);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Absent keys leave the field unchanged. progress uses getIntValue, so a null value
        // becomes 0, while a null isStart or remaining fails when unboxed.
        if (data.containsKey("isStart")) {
            isStart = data.getBoolean("isStart");
        }
        if (data.containsKey("progress")) {
            progress = data.getIntValue("progress");
        }
        if (data.containsKey("remaining")) {
            remaining = data.getLong("remaining");
        }
    }
}
