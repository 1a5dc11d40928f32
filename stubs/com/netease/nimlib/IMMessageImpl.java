/* Stand-in for the NetEase NIM SDK (not served here): the message object behind IMMessage. The service keeps one copy of
   each sent message, with a custom attachment in its sent text form, and hands every client its
   own copy, the attachment read back with that client's parser. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements IMMessage {
    private static final long serialVersionUID = 1L;

    private String uuid = UUID.randomUUID().toString();
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.None;
    private MsgTypeEnum msgType = MsgTypeEnum.undef;
    private String content;
    private String fromAccount;
    private transient MsgAttachment attachment;
    /** The sent form of a custom attachment; kept so that a deserialized message can read it again. */
    private String attachText;
    private long time;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private HashMap<String, Object> remoteExtension;
    private HashMap<String, Object> localExtension;

    public IMMessageImpl() {
    }

    /**
     * Fills a new message to be sent by this process's client.
     */
    public static <M extends IMMessageImpl> M outgoing(M message, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        message.fill(sessionId, sessionType, msgType, NimSession.current().getAccount(), System.currentTimeMillis());
        return message;
    }

    /**
     * The copy a client gets: its own attachment object, its own direction, no local extension.
     */
    IMMessageImpl copyFor(NimSession viewer) {
        IMMessageImpl copy = blank();
        copy.uuid = uuid;
        copy.sessionId = sessionId;
        copy.sessionType = sessionType;
        copy.msgType = msgType;
        copy.content = content;
        copy.fromAccount = fromAccount;
        copy.attachText = attachText;
        copy.attachment = msgType == MsgTypeEnum.custom ? viewer.parseAttachment(attachText) : attachment;
        copy.time = time;
        copy.direct = fromAccount != null && fromAccount.equals(viewer.getAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return copy;
    }

    IMMessageImpl blank() {
        return new IMMessageImpl();
    }

    /**
     * The service's own copy of a message being sent: stamped with sender and time, the custom
     * attachment reduced to its sent text.
     */
    IMMessageImpl stored(String account, long now) {
        fromAccount = account;
        time = now;
        if (msgType == MsgTypeEnum.custom && attachment != null) {
            attachText = attachment.toJson(true);
        }
        IMMessageImpl copy = blank();
        copy.uuid = uuid;
        copy.sessionId = sessionId;
        copy.sessionType = sessionType;
        copy.msgType = msgType;
        copy.content = content;
        copy.fromAccount = fromAccount;
        copy.attachText = attachText;
        copy.attachment = msgType == MsgTypeEnum.custom ? null : attachment;
        copy.time = time;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return copy;
    }

    void fill(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.time = time;
    }

    void setAttachText(String attachText) {
        this.attachText = attachText;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachText != null && msgType == MsgTypeEnum.custom) {
            attachment = NimSession.current().parseAttachment(attachText);
        }
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachText = null;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        this.remoteExtension = extension == null ? null : new HashMap<>(extension);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> extension) {
        this.localExtension = extension == null ? null : new HashMap<>(extension);
    }
}
