/*
 * Wraps an InAppSharingTeamInfo as the payload of a custom message with the fixed type pair 22 and
 * 223, converting it through Gson in both directions; uid is not carried.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evdeza.xchat_core.share.bean.InAppSharingTeamInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingTeamAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingTeamInfo info;

    public InAppSharingTeamAttachment() {
        super(22, 223);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        // Serializes with Gson and then reparses the text with fastjson, because packData must
        // return a fastjson JSONObject.
        return JSONObject.parseObject(gson.toJson(info));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        info = gson.fromJson(data.toJSONString(), InAppSharingTeamInfo.class);
    }
}
