/* Stand-in for the NetEase NIM SDK (not served here): P2P messages, recent contacts, unread counts, custom notifications and the attachment parser. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /**
     * Sends a P2P message; the receiver gets it at once when online, else on its next sign-in.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * The parser this client reads custom attachments of received messages with.
     */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    int getTotalUnreadCount();

    /**
     * Newest conversation first.
     */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /**
     * Up to limit messages of the anchor's conversation before (QUERY_OLD) or after (QUERY_NEW)
     * the anchor's time (0 meaning now for QUERY_OLD), in ascending time order when asc.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /**
     * Delivered only if the receiver is online.
     */
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}
