/*
 * Turns the raw attach string of a received IM message into one of the app's CustomAttachment
 * subclasses. parse reads the integer "first" and "second" type codes, picks the subclass from
 * them, decrypts the "data" payload when required and feeds it to the attachment's fromJson. The
 * static packData builds the same envelope in the other direction for outgoing messages. The
 * alreadyDes flag, set through the chaining setter, is the only state, and it turns off decryption
 * for every later parse on this instance.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.evdeza.papa.utils.DesUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;

/**
 * im自定义消息转换器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";

    /**
     * When true, payloads are used as plain JSON even for type codes above 26; it is false by
     * default.
     */
    private boolean alreadyDes = false;

    /**
     * @param first  一级标签
     * @param second 二级标签
     * @param data   数据
     * @return 自定义消息 json
     */
    public static String packData(int first, int second, JSONObject data) {
        // Builds {"first":..,"second":..,"data":{...}}. With a null data object the "data" key is
        // left out, so only the two codes are sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("first", first);
        jsonObject.put("second", second);
        if (data != null) {
            jsonObject.put("data", data);
        }
        return jsonObject.toJSONString();
    }

    @Override
    public MsgAttachment parse(String attach) {
        LogUtils.print(attach);
        CustomAttachment attachment = null;
        try {
            JSONObject jsonResult = JSON.parseObject(attach);
            // getInteger returns an Integer. A missing "first" or "second" unboxes null and
            // throws, and the outer catch turns that into a null result. Attach text that is not a
            // JSON object also ends in a null result.
            int first = jsonResult.getInteger("first");
            int second = jsonResult.getInteger("second");
            // Messages without a "delayed" key use 0; only the attachment types built with three
            // arguments receive this value.
            int delayed = 0;
            if (jsonResult.containsKey("delayed")) {
                delayed = jsonResult.getInteger("delayed");
            }
            // A first/second pair with no matching case leaves attachment null, so no data is read
            // and null is returned.
            switch (first) {
                case 2:
                    attachment = new RoomTipAttachment(first, second);
                    break;
                case 3:
                    //礼物
                    attachment = new GiftAttachment(first, second);
                    break;
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 8:
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 9:
                    //表情
                    attachment = new FaceAttachment(first, second);
                    break;
                case 15:
                    //房间开车进场通知
                    attachment = new CarAttachment(first, second);
                    break;
                case 18:
                    // Only second 182 is mapped here; any other second under first 18 returns
                    // null.
                    if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(18, 182);
                    }
                    break;
                case 20:
                    // Any second other than 201 is treated as 202, so second 205 still yields
                    // RoomInfoAttachment(20, 202).
                    attachment = (second == 201) ? new RoomInfoAttachment(20, 201) : new RoomInfoAttachment(20, 202);
                    break;
                case 22:
                    if (second == 221) {
                        attachment = new InAppSharingRoomAttachment();
                    } else if (second == 223) {
                        attachment = new InAppSharingTeamAttachment();
                    }
                    break;
                case 23:
                    //群系统通知
                    attachment = new SysMsgAttachment(second);
                    break;
                case 24:
                    attachment = new LevelUpAttachment(24, second);
                    break;
                case 26:
                    //房间宝箱开奖
                    attachment = new RoomBoxPrizeAttachment(26, second);
                    break;
                // The nested switch maps each second code under first 27 separately; an unknown
                // second code falls to default and gives null.
                case 27:
                    switch (second) {
                        case 271:
                            //全服广播
                            attachment = new GlobalNoticeAttachment(first, second, delayed);
                            break;
                        case 272:
                            attachment = new RoomBoxPrizeAttachment(first, second);
                            break;
                        case 273:
                            //统一接口
                            attachment = new UnifiedAttachment(first, second, delayed);
                            break;
                        case 274:
                            attachment = new PlantTreeAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 28:
                    switch (second) {
                        case 281:
                        case 282:
                            //统一接口
                            attachment = new UnifiedAttachment(first, second, delayed);
                            break;
                        case 283:
                            //房间聊天消息
                            attachment = new RoomChatMsgAttachment(first, second, delayed);
                            break;
                        default:
                            break;
                    }
                    break;
                case 29:
                    //统一接口
                    attachment = new UnifiedAttachment(first, second, delayed);
                    break;
                case 30:
                    if (second == 301) {
                        attachment = new GiftSendAttachment(first, second);
                    } else if (second == 302) {
                        attachment = new RefreshHatGiftAttachment(first, second, delayed);
                    }
                    break;
                case 31:
                    attachment = new RoomNoticeAttachment(first, second);
                    break;
                case 32:
                    attachment = new HttpNoticeAttachment(first, second);
                    break;
                case 34:
                    //进入房间消息
                    attachment = new MemberInAttachment(first, second);
                    break;
                case 35:
                    switch (second) {
                        case 351:
                        case 352:
                            attachment = new UpdateUserAttachment(first, second);
                            break;
                        case 353:
                            //收到装饰
                            attachment = new DecorationReceivedAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 36:
                    //装饰状态
                    attachment = new DecorationAttachment(first, second);
                    break;
                case 38:
                    switch (second) {
                        case 381:
                        case 382:
                        case 383:
                            //麦位上下线
                            attachment = new MicPositionChangeAttachment(first, second);
                            break;
                        case 384:
                            //踢出房间
                            attachment = new RoomKickoutAttachment(first, second);
                            break;
                        case 385:
                            //房间进场欢迎
                            attachment = new RoomFollowInAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 40:
                    attachment = new NobleAttachment(first, second);
                    break;
                default:
                    break;
            }
            if (attachment != null) {
                JSONObject data;
                // 一级标签大于 26 的消息数据需先解密
                if (first > 26 && !alreadyDes) {
                    try {
                        String decrypted = DesUtils.decrypt(jsonResult.getString("data"));
                        LogUtils.log("解密后数据---" + decrypted);
                        data = JSON.parseObject(decrypted);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data = jsonResult.getJSONObject("data");
                    }
                } else {
                    data = jsonResult.getJSONObject("data");
                }
                // data is null here when the message has no "data" object, and it is passed on as
                // is.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by fromJson, is printed and swallowed; an
            // attachment built before the failure is still returned.
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Returns this so the flag can be set in the same expression that creates the parser.
     */
    public CustomAttachParser setAlreadyDes(boolean alreadyDes) {
        this.alreadyDes = alreadyDes;
        return this;
    }
}
