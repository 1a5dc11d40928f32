/*
 * Sets up P2P message handling once, in the constructor. Registering CustomAttachParser makes the
 * IM client decode custom messages into the app's attachment classes, and the recent-contact
 * observer keeps the unread badge and IIMMessageCoreClient listeners current.
 */
package com.evdeza.xchat_core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * Registers the app's attachment parser with the IM client (so custom messages arrive as the
 * app's attachments), keeps the unread total and passes conversation changes on to IIMMessageCoreClient.
 */
public class IMMessageCoreImpl implements IIMMessageCore {

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Recounts the total from the IM client on each change, rather than summing the
            // changed conversations, and pushes it to RecentContactsFragment before listeners are
            // notified.
            RecentContactsFragment.countUnread(queryUnreadMsg());
            CoreManager.notifyClients(IIMMessageCoreClient.class, "onReceiveRecentContactChanged", recentContacts);
        }
    };

    public IMMessageCoreImpl() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Registered with true, and the private field is never unregistered here, so observation
        // lasts as long as this instance.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    @Override
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }
}
