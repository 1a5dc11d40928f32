/*
 * Carries a shared room card in a custom message with the fixed type pair 22 and 221. packData
 * flattens the InAppSharingRoomInfo into top-level JSON keys, and parseData rebuilds the whole
 * object with Gson from that JSON. The uid field is never written by packData and never read by
 * parseData.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evdeza.xchat_core.share.bean.InAppSharingRoomInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingRoomAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(22, 221);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // info must be non-null before packing. Its nested info value goes through fastjson's
        // toJSON, so it is stored as a JSON tree rather than a string.
        data.put("info", JSON.toJSON(info.getInfo()));
        data.put("title", info.getTitle());
        data.put("avatar", info.getAvatar());
        data.put("actionName", info.getActionName());
        data.put("routerValue", info.getRouterValue());
        data.put("routerType", info.getRouterType());

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        info = gson.fromJson(data.toJSONString(), InAppSharingRoomInfo.class);
    }
}
