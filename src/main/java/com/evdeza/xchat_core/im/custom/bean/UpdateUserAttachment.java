/*
 * Carries one member's new UserInfo nested under userInfo. Gson maps the bean to and from JSON
 * text, and fastjson holds the outer object.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.google.gson.Gson;

/**
 * 用户信息更新 (35/351, 35/352): a room member's new profile, e.g. after putting on a
 * decoration ({"userInfo": {...}}).
 */
public class UpdateUserAttachment extends CustomAttachment {
    public UserInfo userInfo;

    public UpdateUserAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Parsing Gson's text back into a JSONObject keeps userInfo a nested object rather than a
        // string.
        data.put("userInfo", JSONObject.parseObject(new Gson().toJson(userInfo)));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        String user = data.getString("userInfo");
        // If the data has no userInfo key, the field stays null.
        userInfo = user == null ? null : new Gson().fromJson(user, UserInfo.class);
    }
}
