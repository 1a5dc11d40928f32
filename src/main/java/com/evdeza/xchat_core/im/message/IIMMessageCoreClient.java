package com.evdeza.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Callbacks of IIMMessageCore, delivered to @CoreClient(coreClientClass = IIMMessageCoreClient.class) methods.
 */
public interface IIMMessageCoreClient {
    /**
     * Conversations that got a new last message or whose unread count changed.
     */
    void onReceiveRecentContactChanged(List<RecentContact> recentContacts);
}
