/* Stand-in for the NetEase NIM SDK (not served here): one IM message. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    /**
     * The peer's account of a P2P message, the room id of a chat room message.
     */
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    String getFromAccount();

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    long getTime();

    MsgDirectionEnum getDirect();

    /**
     * Sent along with the message to its receivers.
     */
    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> extension);

    /**
     * Kept on this client only.
     */
    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> extension);
}
