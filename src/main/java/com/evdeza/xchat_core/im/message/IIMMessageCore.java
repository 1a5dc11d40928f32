package com.evdeza.xchat_core.im.message;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * The signed-in account's P2P messages; changes of its conversations go to IIMMessageCoreClient.
 */
public interface IIMMessageCore extends CoreProxy {
    /**
     * Unread P2P messages over all conversations.
     */
    int queryUnreadMsg();
}
