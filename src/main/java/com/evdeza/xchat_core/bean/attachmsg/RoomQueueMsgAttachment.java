/*
 * Carries a mic or blacklist event as custom IM attachment data. packData writes the four fields
 * into JSON on send, and parseData reads them back under the same keys on receive.
 */
package com.evdeza.xchat_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;

/**
 * 麦位操作 (first 8: 81 抱上麦, 82 请下麦) and 拉黑 (18/182): who did it (handleNick) to whom
 * (uid, targetNick), on which mic ({"uid", "micPosition", "handleNick", "targetNick"}).
 */
public class RoomQueueMsgAttachment extends CustomAttachment {
    public long uid;
    public int micPosition;
    public String handleNick;
    public String targetNick;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("micPosition", micPosition);
        data.put("handleNick", handleNick);
        data.put("targetNick", targetNick);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getLongValue and getIntValue return 0 for a missing key, so an absent uid or
        // micPosition reads as 0 instead of failing, while absent nicks stay null.
        uid = data.getLongValue("uid");
        micPosition = data.getIntValue("micPosition");
        handleNick = data.getString("handleNick");
        targetNick = data.getString("targetNick");
    }
}
