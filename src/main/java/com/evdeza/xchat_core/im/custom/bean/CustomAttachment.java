/*
 * Subclasses supply packData and may override parseData; the base class owns first, second and
 * delayed and builds the outgoing JSON in toJson. The JSON keys must match what CustomAttachParser
 * reads.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.evdeza.papa.utils.DesUtils;

/**
 * The app's IM attachment: a kind (first), a variant (second), an optional delay in ms before it
 * is shown, and its data. Sent as {"first", "second", "delayed", "data"}; CustomAttachParser reads
 * it back, so data of first > 26 is sent DES-encrypted.
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int first;
    protected int second;
    protected int delayed;

    public CustomAttachment(int first, int second) {
        this(first, second, 0);
    }

    /**
     * A delay of 0 or less means the attachment shows at once, and toJson then leaves the key out;
     * for example 500 writes delayed 500.
     */
    public CustomAttachment(int first, int second, int delayed) {
        this.first = first;
        this.second = second;
        this.delayed = delayed;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getDelayed() {
        return delayed;
    }

    /**
     * Fills the fields from the data part; without data they keep their values.
     */
    public void fromJson(JSONObject data) {
        // A null argument never reaches parseData, so overrides need no null check.
        if (data != null) {
            parseData(data);
        }
    }

    protected abstract JSONObject packData();

    protected void parseData(JSONObject data) {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("first", first);
        json.put("second", second);
        if (delayed > 0) {
            json.put("delayed", delayed);
        }
        JSONObject data = packData();
        if (data != null) {
            // Kinds above 26 send data as a DES string; for example first 30 is encrypted and
            // first 15 is sent as an object. If encryption throws, the plain object is sent so the
            // message still goes out.
            if (first > 26) {
                try {
                    json.put("data", DesUtils.encrypt(data.toJSONString()));
                } catch (Exception e) {
                    json.put("data", data);
                }
            } else {
                json.put("data", data);
            }
        }
        return json.toJSONString();
    }
}
