/*
 * Holds a PapaSysMsgInfo as the payload of a custom message whose first type code is fixed at 23
 * and whose second comes from the caller, converting it through Gson in both directions.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evdeza.xchat_core.msg.sys.PapaSysMsgInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SysMsgAttachment extends CustomAttachment {

    private PapaSysMsgInfo papaSysMsgInfo;

    public SysMsgAttachment(int second) {
        super(23, second);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSONObject.parseObject(gson.toJson(papaSysMsgInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        papaSysMsgInfo = gson.fromJson(data.toJSONString(), PapaSysMsgInfo.class);
    }
}
