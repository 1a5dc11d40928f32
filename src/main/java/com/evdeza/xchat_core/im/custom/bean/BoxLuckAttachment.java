/*
 * Custom IM attachment that carries a BoxLuckBean, converted to and from JSON with fastjson and
 * JsonUtils.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.utils.JsonUtils;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

/**
 * <p> 宝箱抽中消息
 */
public class BoxLuckAttachment extends CustomAttachment {

    public BoxLuckBean bean = null;


    public BoxLuckAttachment(int first, int second) {
        super(first, second);
    }


    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // The "data" value is the bean serialized as a JSON string, not a nested object, or an
        // empty string when no bean is set.
        jsonObject.put("data", bean != null ? JSON.toJSONString(bean) : "");
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The whole received object is read as the bean; a null object leaves the bean unchanged.
        if (data != null) {
            bean = JsonUtils.fromJson(data.toString(), BoxLuckBean.class);
        }
    }
}
