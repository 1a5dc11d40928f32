/* Stand-in for the NetEase NIM SDK (not served here): the services of one client; each hands its calls to the in-process
   service (NimCloud) on behalf of its client. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.systemmessage.SystemMessage;
import com.netease.nimlib.sdk.systemmessage.SystemMessageObserver;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;

final class NimServices {

    private NimServices() {
    }

    static final class Auth implements AuthService {
        private final NimSession session;

        Auth(NimSession session) {
            this.session = session;
        }

        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return session.cloud.login(session, info);
        }

        @Override
        public void logout() {
            session.cloud.logout(session);
        }

        @Override
        public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
            return session.cloud.kickOtherClient(session, client);
        }
    }

    static final class AuthObserver implements AuthServiceObserver {
        private final NimSession session;

        AuthObserver(NimSession session) {
            this.session = session;
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            NimSession.observe(session.onlineStatusObservers, observer, register);
        }

        @Override
        public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
            NimSession.observe(session.otherClientsObservers, observer, register);
        }

        @Override
        public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
            NimSession.observe(session.loginSyncObservers, observer, register);
        }
    }

    static final class Msg implements MsgService {
        private final NimSession session;

        Msg(NimSession session) {
            this.session = session;
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            // The resend flag is ignored here, while the SDK uses it to mark the message as sent
            // again.
            return session.cloud.sendP2P(session, message);
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            session.setParser(parser);
        }

        @Override
        public int getTotalUnreadCount() {
            return session.cloud.totalUnread(session);
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return NimFuture.success(session.cloud.recentContacts(session));
        }

        @Override
        public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
            if (sessionType == SessionTypeEnum.P2P) {
                // Only P2P unread counts are kept, so other session types are ignored here, unlike
                // the SDK, which also clears team sessions.
                session.cloud.clearUnread(session, account);
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            return NimFuture.success(session.cloud.history(session, anchor, direction, limit, asc));
        }

        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            return session.cloud.sendCustomNotification(session, notification);
        }
    }

    static final class MsgObserve implements MsgServiceObserve {
        private final NimSession session;

        MsgObserve(NimSession session) {
            this.session = session;
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            NimSession.observe(session.receiveObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            NimSession.observe(session.recentContactObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            NimSession.observe(session.customNotificationObservers, observer, register);
        }
    }

    static final class ChatRoom implements ChatRoomService {
        private final NimSession session;

        ChatRoom(NimSession session) {
            this.session = session;
        }

        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            // retryCount is ignored and entry is tried only once here, while the SDK retries
            // entering that many times.
            return session.cloud.enterRoom(session, data);
        }

        @Override
        public void exitChatRoom(String roomId) {
            session.cloud.exitRoom(session, roomId);
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            return session.cloud.sendRoomMessage(session, message);
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
            return session.cloud.roomHistory(session, roomId, startTime, limit);
        }

        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
            return session.cloud.roomMembers(roomId, type, time, limit);
        }

        @Override
        public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
            return session.cloud.roomQueue(roomId);
        }

        @Override
        public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
            return session.cloud.offerQueue(session, roomId, key, value);
        }

        @Override
        public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
            return session.cloud.pollQueue(session, roomId, key);
        }
    }

    static final class ChatRoomObserver implements ChatRoomServiceObserver {
        private final NimSession session;

        ChatRoomObserver(NimSession session) {
            this.session = session;
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            NimSession.observe(session.roomReceiveObservers, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            NimSession.observe(session.roomKickObservers, observer, register);
        }

        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            NimSession.observe(session.roomStatusObservers, observer, register);
        }
    }

    static final class SystemMessages implements SystemMessageObserver {
        private final NimSession session;

        SystemMessages(NimSession session) {
            this.session = session;
        }

        @Override
        public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
            NimSession.observe(session.systemMessageObservers, observer, register);
        }
    }
}
