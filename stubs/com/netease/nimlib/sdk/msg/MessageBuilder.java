/* Stand-in for the NetEase NIM SDK (not served here): builds P2P messages to send. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.IMMessageImpl;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = IMMessageImpl.outgoing(new IMMessageImpl(), sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessageImpl message = IMMessageImpl.outgoing(new IMMessageImpl(), sessionId, sessionType, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        IMMessageImpl message = IMMessageImpl.outgoing(new IMMessageImpl(), sessionId, sessionType, MsgTypeEnum.image);
        // Only the file's path goes into the attachment; the image's size and checksum are never
        // read from the file. The NIM builder also takes a display name as a fourth argument.
        message.setAttachment(new ImageAttachment(file.getPath()));
        return message;
    }

    /**
     * An anchor for queryMessageListEx: a conversation and a time.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = IMMessageImpl.outgoing(new IMMessageImpl(), sessionId, sessionType, MsgTypeEnum.undef);
        message.setTime(time);
        return message;
    }
}
