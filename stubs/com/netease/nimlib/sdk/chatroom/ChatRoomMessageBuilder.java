/* Stand-in for the NetEase NIM SDK (not served here): builds chat room messages. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.ChatRoomMessageImpl;
import com.netease.nimlib.IMMessageImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class ChatRoomMessageBuilder {

    private ChatRoomMessageBuilder() {
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessageImpl message = IMMessageImpl.outgoing(new ChatRoomMessageImpl(), roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessageImpl message = IMMessageImpl.outgoing(new ChatRoomMessageImpl(), roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    /**
     * A notice shown on this client only; set its text with setContent.
     */
    public static ChatRoomMessage createTipMessage(String roomId) {
        return IMMessageImpl.outgoing(new ChatRoomMessageImpl(), roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.tip);
    }
}
