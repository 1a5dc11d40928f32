/*
 * Carries a room's updated microphone list and one position index in a custom message. packData
 * stores the list as a JSON array under "mics" and the index under "position", and parseData reads
 * both keys back into the public fields.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;

import java.util.List;

/**
 * <p> 房间麦位列表更新 </p>
 */
public class MicPositionChangeAttachment extends CustomAttachment {

    public int micPosition;

    public List<GetMicsResponse> list;

    public MicPositionChangeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(list));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mics", jsonArray);
        jsonObject.put("position", micPosition);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Both keys must be present: a missing "position" fails when the Integer is unboxed, and a
        // missing "mics" fails at toJSONString.
        micPosition = data.getInteger("position");
        String mics = data.getJSONArray("mics").toJSONString();
        // The anonymous TypeReference keeps the List<GetMicsResponse> element type at runtime, so
        // each array entry becomes a GetMicsResponse.
        list = JSON.parseObject(mics, new TypeReference<List<GetMicsResponse>>() {
        });
    }
}
