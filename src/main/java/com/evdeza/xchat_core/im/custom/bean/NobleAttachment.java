/*
 * Decodes noble-status payloads from custom messages and rebroadcasts them as a NobleProtocol
 * event. parseData copies the keys present onto the public fields and decodes the nested nobleInfo
 * with a lenient Gson. It then packs those fields into a DataBean and dispatches it. packData
 * writes back only nobleInfo, nick and uid, so type, avatar and msg do not survive a pack.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.evdeza.papa.libcommon.event.EventDispatcher;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.bean.BaseProtocol;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.noble.NobleProtocol;

import java.io.IOException;

public class NobleAttachment extends CustomAttachment {

    /** Reads booleans, numbers and numeric strings as Integer. */
    private static final TypeAdapter<Integer> booleanAsIntAdapter = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return Integer.valueOf(in.nextBoolean() ? 1 : 0);
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    // nextInt throws NumberFormatException for a number that is not a whole int,
                    // such as 1.5.
                    return in.nextInt();
                case STRING:
                    // A string such as "3" gives 3, while a non-numeric string throws
                    // NumberFormatException.
                    return Integer.parseInt(in.nextString());
                default:
                    // Any other token, such as an object or array, stops the whole nobleInfo
                    // parse.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };
    public NobleInfo nobleInfo;
    public int type;
    public long uid;
    public String nick;
    public String avatar;
    public String msg;
    /**
     * Copy of the second type code given to the constructor.
     */
    public int mSecond;

    public NobleAttachment(int first, int second) {
        super(first, second);
        this.mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nobleInfo", nobleInfo);
        jsonObject.put("nick", nick);
        jsonObject.put("uid", uid);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            LogUtils.log("收到贵族相关信息:%s", data.toJSONString());
            // Only keys that are present overwrite a field, so absent keys keep earlier values (0
            // or null on a new instance). A uid or type key present with a null value fails when
            // unboxed.
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.containsKey("type")) {
                type = data.getInteger("type");
            }
            if (data.containsKey("nobleInfo")) {
                JSONObject jsonObjectNobleInfo = data.getJSONObject("nobleInfo");
                if (jsonObjectNobleInfo != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Registering for both Integer and int lets boxed and primitive NobleInfo
                    // fields accept booleans and strings. A new Gson is built on each parse.
                    gsonBuilder.registerTypeAdapter(Integer.class, booleanAsIntAdapter);
                    gsonBuilder.registerTypeAdapter(int.class, booleanAsIntAdapter);
                    Gson gsonNobleInfo = gsonBuilder.create();
                    nobleInfo = gsonNobleInfo.fromJson(jsonObjectNobleInfo.toJSONString(), NobleInfo.class);
                }
            }

            // Every non-null parse ends in exactly one dispatch, even when no key matched,
            // carrying this attachment's type pair and current field values; msg is not passed on.
            BaseProtocol<NobleProtocol.DataBean> protocol = new NobleProtocol();
            protocol.setFirst(first);
            protocol.setSecond(second);
            NobleProtocol.DataBean db = new NobleProtocol.DataBean();
            db.setType(type);
            db.setAvatar(avatar);
            db.setNick(nick);
            db.setUid(uid);
            db.setNobleInfo(nobleInfo);
            protocol.setData(db);

            EventDispatcher.dispatch(protocol);
        }
    }

}
