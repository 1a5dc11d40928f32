/* Stand-in for the NetEase NIM SDK (not served here): the IM service itself, in process and in memory: accounts and who
   is signed in, P2P conversations with unread counts, pending system messages, and chat rooms with
   their members, key/value queue, blacklist and recent messages. Clients (NimSession) call it; every
   change is told to the clients concerned through their listeners, on the main thread. */
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.systemmessage.SystemMessage;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every client call runs under the lock of the single instance from get, which only reset
 * replaces. A P2P message is stored once and shared by both accounts' conversations, and each
 * viewer gets its own copy. An account that signs in is handed its unread messages and pending
 * system messages at that login.
 */
public final class NimCloud {
    static final int CODE_WRONG_TOKEN = 302;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_BAD_ARGUMENT = 414;
    static final int CODE_NOT_SIGNED_IN = 13001;
    static final int CODE_BLACKLISTED = 13003;
    private static final int ROOM_HISTORY_LIMIT = 500;

    private static NimCloud current = new NimCloud();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, NimSession> online = new HashMap<>();
    /** account -> peer -> the messages between them, oldest first (one object shared by both sides). */
    private final Map<String, Map<String, List<IMMessageImpl>>> conversations = new HashMap<>();
    /** account -> peer -> messages from the peer the account has not read. */
    private final Map<String, Map<String, Integer>> unread = new HashMap<>();
    private final Map<String, List<SystemMessage>> pendingSystemMessages = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    /** account -> the accounts it has put on its blacklist. */
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private long lastTime;

    private static final class Room {
        final String id;
        String creator;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
        final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
        /** queue key -> the account that offered it; its keys go when it leaves the room. */
        final Map<String, String> queueOwners = new HashMap<>();
        final Set<String> blacklist = new HashSet<>();
        final List<ChatRoomMessageImpl> history = new ArrayList<>();

        Room(String id) {
            this.id = id;
        }
    }

    private static final class Member {
        final NimSession session;
        final ChatRoomMember info;

        Member(NimSession session, ChatRoomMember info) {
            this.session = session;
            this.info = info;
        }
    }

    public static synchronized NimCloud get() {
        return current;
    }

    /**
     * A new, empty service; clients of the old one are left talking to it alone.
     */
    public static synchronized void reset() {
        current = new NimCloud();
    }

    /**
     * Strictly increasing, so that messages keep their order in time queries.
     */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    // ---------------------------------------------------------------- accounts

    synchronized void registerAccount(String account, String token) {
        tokens.put(account, token);
    }

    synchronized NimFuture<LoginInfo> login(NimSession session, LoginInfo info) {
        String account = info == null ? null : info.getAccount();
        String token = info == null ? null : info.getToken();
        // An account that registerAccount never saw signs in with any non-empty token, unlike NIM,
        // which refuses an account that does not exist.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)
                || (tokens.containsKey(account) && !tokens.get(account).equals(token))) {
            setStatus(session, StatusCode.PWD_ERROR);
            return NimFuture.failure(CODE_WRONG_TOKEN);
        }
        if (account.equals(session.account)) {
            return NimFuture.success(info);
        }
        if (session.account != null) {
            signOut(session, StatusCode.UNLOGIN, null);
        }
        NimSession other = online.get(account);
        if (other != null) {
            signOut(other, StatusCode.KICKOUT, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN);
        }
        session.account = account;
        online.put(account, session);
        setStatus(session, StatusCode.LOGINING);
        setStatus(session, StatusCode.LOGINED);
        NimSession.emit(session.loginSyncObservers, LoginSyncStatus.BEGIN_SYNC);
        deliverOffline(session);
        NimSession.emit(session.loginSyncObservers, LoginSyncStatus.SYNC_COMPLETED);
        return NimFuture.success(info);
    }

    /**
     * What arrived while the account was signed out: its unread messages, the conversations they
     * belong to, and its system messages.
     */
    private void deliverOffline(NimSession session) {
        List<IMMessage> messages = new ArrayList<>();
        List<RecentContact> contacts = new ArrayList<>();
        Map<String, Integer> counts = unread.get(session.account);
        if (counts != null) {
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                List<IMMessageImpl> conversation = conversation(session.account, count.getKey());
                for (IMMessageImpl message : conversation.subList(Math.max(0, conversation.size() - count.getValue()), conversation.size())) {
                    messages.add(message.copyFor(session));
                }
                contacts.add(contact(session, count.getKey()));
            }
        }
        if (!messages.isEmpty()) {
            NimSession.emit(session.receiveObservers, messages);
            NimSession.emit(session.recentContactObservers, contacts);
        }
        List<SystemMessage> pending = pendingSystemMessages.remove(session.account);
        if (pending != null) {
            for (SystemMessage message : pending) {
                NimSession.emit(session.systemMessageObservers, message);
            }
        }
    }

    synchronized void logout(NimSession session) {
        if (session.account != null) {
            signOut(session, StatusCode.UNLOGIN, null);
        }
    }

    synchronized NimFuture<Void> kickOtherClient(NimSession session, OnlineClient client) {
        if (!(client instanceof NimSession) || client == session) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        NimSession other = (NimSession) client;
        if (other.account == null || !other.account.equals(session.account)) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        signOut(other, StatusCode.KICK_BY_OTHER_CLIENT, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN);
        return NimFuture.success(null);
    }

    /**
     * The client leaves its rooms (told why when roomReason is set) and ends in the given state.
     */
    private void signOut(NimSession session, StatusCode status, ChatRoomKickOutEvent.ChatRoomKickOutReason roomReason) {
        for (String roomId : new ArrayList<>(session.rooms)) {
            Room room = rooms.get(roomId);
            Member member = room == null ? null : room.members.get(session.account);
            if (member != null && member.session == session) {
                leave(room, member, NotificationType.ChatRoomMemberExit, null);
                if (roomReason != null) {
                    NimSession.emit(session.roomKickObservers, new ChatRoomKickOutEvent(roomId, roomReason, null));
                }
            }
        }
        session.rooms.clear();
        if (online.get(session.account) == session) {
            online.remove(session.account);
        }
        session.account = null;
        setStatus(session, status);
    }

    private void setStatus(NimSession session, StatusCode status) {
        session.status = status;
        NimSession.emit(session.onlineStatusObservers, status);
    }

    // ---------------------------------------------------------------- blacklist

    synchronized List<String> blackList(NimSession session) {
        Set<String> list = session.account == null ? null : blacklists.get(session.account);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * 404 when removing an account that is not on the list.
     */
    synchronized NimFuture<Void> setBlack(NimSession session, String account, boolean black) {
        if (session.account == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        if (TextUtils.isEmpty(account)) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        Set<String> list = blacklists.computeIfAbsent(session.account, key -> new LinkedHashSet<>());
        if (black) {
            list.add(account);
        } else if (!list.remove(account)) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        return NimFuture.success(null);
    }

    // ---------------------------------------------------------------- P2P

    synchronized NimFuture<Void> sendP2P(NimSession session, IMMessage message) {
        if (session.account == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        // Only text, custom and image messages pass here, unlike NIM, which also sends audio,
        // video, file and location messages. No blacklist is checked below, so a receiver still
        // gets messages from an account it has blacklisted, whereas NIM refuses them.
        if (!(message instanceof IMMessageImpl) || message.getSessionType() != SessionTypeEnum.P2P
                || TextUtils.isEmpty(message.getSessionId()) || (message.getMsgType() != MsgTypeEnum.text
                && message.getMsgType() != MsgTypeEnum.custom && message.getMsgType() != MsgTypeEnum.image)) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        String from = session.account;
        String to = message.getSessionId();
        IMMessageImpl stored = ((IMMessageImpl) message).stored(from, now());
        conversation(from, to).add(stored);
        if (!to.equals(from)) {
            conversation(to, from).add(stored);
            Map<String, Integer> counts = unreadOf(to);
            Integer count = counts.get(from);
            counts.put(from, count == null ? 1 : count + 1);
            NimSession receiver = online.get(to);
            if (receiver != null) {
                NimSession.emit(receiver.receiveObservers, Collections.<IMMessage>singletonList(stored.copyFor(receiver)));
                NimSession.emit(receiver.recentContactObservers, Collections.singletonList(contact(receiver, from)));
            }
        }
        NimSession.emit(session.recentContactObservers, Collections.singletonList(contact(session, to)));
        return NimFuture.success(null);
    }

    private List<IMMessageImpl> conversation(String account, String peer) {
        Map<String, List<IMMessageImpl>> byPeer = conversations.get(account);
        if (byPeer == null) {
            byPeer = new HashMap<>();
            conversations.put(account, byPeer);
        }
        List<IMMessageImpl> messages = byPeer.get(peer);
        if (messages == null) {
            messages = new ArrayList<>();
            byPeer.put(peer, messages);
        }
        return messages;
    }

    private Map<String, Integer> unreadOf(String account) {
        Map<String, Integer> counts = unread.get(account);
        if (counts == null) {
            counts = new HashMap<>();
            unread.put(account, counts);
        }
        return counts;
    }

    private RecentContact contact(NimSession viewer, String peer) {
        List<IMMessageImpl> messages = conversation(viewer.account, peer);
        Integer count = unreadOf(viewer.account).get(peer);
        return new RecentContactImpl(peer, messages.get(messages.size() - 1).copyFor(viewer), count == null ? 0 : count);
    }

    synchronized List<RecentContact> recentContacts(NimSession session) {
        List<RecentContact> contacts = new ArrayList<>();
        Map<String, List<IMMessageImpl>> byPeer = session.account == null ? null : conversations.get(session.account);
        if (byPeer != null) {
            for (Map.Entry<String, List<IMMessageImpl>> entry : byPeer.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    contacts.add(contact(session, entry.getKey()));
                }
            }
        }
        Collections.sort(contacts, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return contacts;
    }

    synchronized int totalUnread(NimSession session) {
        int total = 0;
        if (session.account != null) {
            for (int count : unreadOf(session.account).values()) {
                total += count;
            }
        }
        return total;
    }

    synchronized void clearUnread(NimSession session, String peer) {
        if (session.account == null || peer == null) {
            return;
        }
        Integer count = unreadOf(session.account).remove(peer);
        if (count != null && count > 0) {
            NimSession.emit(session.recentContactObservers, Collections.singletonList(contact(session, peer)));
        }
    }

    synchronized List<IMMessage> history(NimSession session, IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = new ArrayList<>();
        if (session.account == null || anchor == null || anchor.getSessionId() == null) {
            return result;
        }
        List<IMMessageImpl> messages = conversation(session.account, anchor.getSessionId());
        long time = anchor.getTime();
        List<IMMessageImpl> picked = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            for (IMMessageImpl message : messages) {
                if (message.getTime() > time && picked.size() < limit) {
                    picked.add(message);
                }
            }
        } else {
            long before = time <= 0 ? Long.MAX_VALUE : time;
            for (int i = messages.size() - 1; i >= 0 && picked.size() < limit; i--) {
                if (messages.get(i).getTime() < before) {
                    picked.add(0, messages.get(i));
                }
            }
        }
        for (IMMessageImpl message : picked) {
            result.add(message.copyFor(session));
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    synchronized NimFuture<Void> sendCustomNotification(NimSession session, CustomNotification notification) {
        if (session.account == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        if (notification == null || notification.getSessionType() != SessionTypeEnum.P2P
                || TextUtils.isEmpty(notification.getSessionId())) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        notifyAccount(session.account, notification.getSessionId(), notification.getContent());
        return NimFuture.success(null);
    }

    /**
     * A receiver that is offline never gets the notification, whatever its send-to-online-only
     * flag says. NIM keeps a notification sent with that flag off and delivers it at the
     * receiver's next login.
     */
    private void notifyAccount(String from, String to, String content) {
        NimSession receiver = online.get(to);
        if (receiver == null) {
            return;
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(from);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(from);
        notification.setContent(content);
        notification.setTime(now());
        NimSession.emit(receiver.customNotificationObservers, notification);
    }

    // ---------------------------------------------------------------- chat rooms

    synchronized NimFuture<EnterChatRoomResultData> enterRoom(NimSession session, EnterChatRoomData data) {
        if (session.account == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        String roomId = data == null ? null : data.getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        Room room = room(roomId);
        String account = session.account;
        if (room.blacklist.contains(account)) {
            return NimFuture.failure(CODE_BLACKLISTED);
        }
        Member old = room.members.remove(account);
        if (old != null && old.session != session) {
            old.session.rooms.remove(roomId);
            NimSession.emit(old.session.roomStatusObservers, new ChatRoomStatusChangeData(StatusCode.UNLOGIN, roomId));
            NimSession.emit(old.session.roomKickObservers, new ChatRoomKickOutEvent(roomId,
                    ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN, null));
        }
        String nick = TextUtils.isEmpty(data.getNick()) ? account : data.getNick();
        ChatRoomMember info = new ChatRoomMember(roomId, account, nick, data.getAvatar(), data.getExtension(),
                account.equals(room.creator) ? MemberType.CREATOR : MemberType.GUEST, now());
        room.members.put(account, new Member(session, info));
        session.rooms.add(roomId);
        NimSession.emit(session.roomStatusObservers, new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
        broadcast(room, notification(roomId, NotificationType.ChatRoomMemberIn, account, nick, data.getExtension()));
        return NimFuture.success(new EnterChatRoomResultData(roomId, info));
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    synchronized void exitRoom(NimSession session, String roomId) {
        Room room = rooms.get(roomId);
        Member member = room == null || session.account == null ? null : room.members.get(session.account);
        if (member != null && member.session == session) {
            leave(room, member, NotificationType.ChatRoomMemberExit, null);
        }
        session.rooms.remove(roomId);
    }

    /**
     * Takes the member out; the others are told (type), and the queue keys it offered go.
     */
    private void leave(Room room, Member member, NotificationType type, Map<String, Object> extension) {
        String account = member.info.getAccount();
        room.members.remove(account);
        member.session.rooms.remove(room.id);
        NimSession.emit(member.session.roomStatusObservers, new ChatRoomStatusChangeData(StatusCode.UNLOGIN, room.id));
        broadcast(room, notification(room.id, type, account, member.info.getNick(), extension));
        Iterator<Map.Entry<String, String>> owners = room.queueOwners.entrySet().iterator();
        while (owners.hasNext()) {
            Map.Entry<String, String> owner = owners.next();
            if (owner.getValue().equals(account)) {
                owners.remove();
                String value = room.queue.remove(owner.getKey());
                broadcast(room, queueChange(room.id, ChatRoomQueueChangeType.POLL, owner.getKey(), value, account));
            }
        }
    }

    private void kick(Room room, Member member, ChatRoomKickOutEvent.ChatRoomKickOutReason reason, Map<String, Object> extension) {
        leave(room, member, NotificationType.ChatRoomMemberKicked, extension);
        NimSession.emit(member.session.roomKickObservers, new ChatRoomKickOutEvent(room.id, reason, extension));
    }

    private ChatRoomMessageImpl notification(String roomId, NotificationType type, String account, String nick,
                                             Map<String, Object> extension) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl();
        message.fill(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification, account, now());
        message.setAttachment(new ChatRoomNotificationAttachment(type, Collections.singletonList(account),
                Collections.singletonList(nick), account, extension));
        return message;
    }

    private ChatRoomMessageImpl queueChange(String roomId, ChatRoomQueueChangeType type, String key, String value, String operator) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl();
        message.fill(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification, operator, now());
        message.setAttachment(new ChatRoomQueueChangeAttachment(type, key, value, operator));
        return message;
    }

    /**
     * To every member, each its own copy.
     */
    private void broadcast(Room room, ChatRoomMessageImpl message) {
        for (Member member : room.members.values()) {
            deliver(member.session, message);
        }
    }

    private void deliver(NimSession session, ChatRoomMessageImpl message) {
        NimSession.emit(session.roomReceiveObservers, Collections.<ChatRoomMessage>singletonList((ChatRoomMessage) message.copyFor(session)));
    }

    private void remember(Room room, ChatRoomMessageImpl message) {
        room.history.add(message);
        if (room.history.size() > ROOM_HISTORY_LIMIT) {
            room.history.remove(0);
        }
    }

    /**
     * The member entry of a client in a room, or null.
     */
    private Member memberOf(Room room, NimSession session) {
        Member member = session.account == null ? null : room.members.get(session.account);
        return member != null && member.session == session ? member : null;
    }

    synchronized NimFuture<Void> sendRoomMessage(NimSession session, ChatRoomMessage message) {
        // Only text and custom messages are accepted in a room, unlike NIM, whose chat rooms also
        // take other types such as images.
        if (!(message instanceof ChatRoomMessageImpl)
                || (message.getMsgType() != MsgTypeEnum.text && message.getMsgType() != MsgTypeEnum.custom)) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        Room room = rooms.get(message.getSessionId());
        if (room == null) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        Member sender = memberOf(room, session);
        if (sender == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        ChatRoomMessageImpl stored = (ChatRoomMessageImpl) ((ChatRoomMessageImpl) message).stored(session.account, now());
        stored.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.info.getNick(), sender.info.getAvatar(),
                sender.info.getExtension()));
        remember(room, stored);
        for (Member member : room.members.values()) {
            if (member != sender) {
                deliver(member.session, stored);
            }
        }
        return NimFuture.success(null);
    }

    synchronized NimFuture<List<ChatRoomMessage>> roomHistory(NimSession session, String roomId, long startTime, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        long before = startTime <= 0 ? Long.MAX_VALUE : startTime;
        List<ChatRoomMessage> result = new ArrayList<>();
        for (int i = room.history.size() - 1; i >= 0 && result.size() < limit; i--) {
            ChatRoomMessageImpl message = room.history.get(i);
            if (message.getTime() < before) {
                result.add((ChatRoomMessage) message.copyFor(session));
            }
        }
        return NimFuture.success(result);
    }

    synchronized NimFuture<List<ChatRoomMember>> roomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        MemberType wanted = type == MemberQueryType.ONLINE_NORMAL ? MemberType.CREATOR : MemberType.GUEST;
        List<ChatRoomMember> result = new ArrayList<>();
        for (Member member : room.members.values()) {
            if (member.info.getMemberType() == wanted && member.info.getEnterTime() > time && result.size() < limit) {
                result.add(member.info);
            }
        }
        return NimFuture.success(result);
    }

    synchronized NimFuture<List<Entry<String, String>>> roomQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        List<Entry<String, String>> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : room.queue.entrySet()) {
            result.add(new Entry<>(entry.getKey(), entry.getValue()));
        }
        return NimFuture.success(result);
    }

    synchronized NimFuture<Void> offerQueue(NimSession session, String roomId, String key, String value) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        if (memberOf(room, session) == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        if (TextUtils.isEmpty(key)) {
            return NimFuture.failure(CODE_BAD_ARGUMENT);
        }
        room.queue.put(key, value);
        room.queueOwners.put(key, session.account);
        broadcast(room, queueChange(roomId, ChatRoomQueueChangeType.OFFER, key, value, session.account));
        return NimFuture.success(null);
    }

    synchronized NimFuture<Entry<String, String>> pollQueue(NimSession session, String roomId, String key) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        if (memberOf(room, session) == null) {
            return NimFuture.failure(CODE_NOT_SIGNED_IN);
        }
        String taken = key != null ? key : (room.queue.isEmpty() ? null : room.queue.keySet().iterator().next());
        if (taken == null || !room.queue.containsKey(taken)) {
            return NimFuture.failure(CODE_NOT_FOUND);
        }
        String value = room.queue.remove(taken);
        room.queueOwners.remove(taken);
        broadcast(room, queueChange(roomId, ChatRoomQueueChangeType.POLL, taken, value, session.account));
        return NimFuture.success(new Entry<>(taken, value));
    }

    // ---------------------------------------------------------------- the server's side (NimServer)

    synchronized void createRoom(String roomId, String creator) {
        room(roomId).creator = creator;
    }

    synchronized boolean serverRoomMessage(String roomId, String fromAccount, String attachText, Map<String, Object> remoteExtension) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        ChatRoomMessageImpl message = new ChatRoomMessageImpl();
        message.fill(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, fromAccount, now());
        message.setAttachText(attachText);
        message.setRemoteExtension(remoteExtension);
        Member sender = fromAccount == null ? null : room.members.get(fromAccount);
        if (sender != null) {
            message.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.info.getNick(), sender.info.getAvatar(),
                    sender.info.getExtension()));
        }
        remember(room, message);
        broadcast(room, message);
        return true;
    }

    synchronized boolean kickRoomMember(String roomId, String account, ChatRoomKickOutEvent.ChatRoomKickOutReason reason,
                                        Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        Member member = room == null ? null : room.members.get(account);
        if (member == null) {
            return false;
        }
        kick(room, member, reason, extension);
        return true;
    }

    synchronized void blacklistRoomMember(String roomId, String account) {
        Room room = room(roomId);
        room.blacklist.add(account);
        Member member = room.members.get(account);
        if (member != null) {
            kick(room, member, ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED, null);
        }
    }

    synchronized void closeRoom(String roomId) {
        Room room = rooms.remove(roomId);
        if (room == null) {
            return;
        }
        ChatRoomMessageImpl closing = new ChatRoomMessageImpl();
        closing.fill(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification, null, now());
        closing.setAttachment(new ChatRoomNotificationAttachment(NotificationType.ChatRoomClose,
                Collections.<String>emptyList(), Collections.<String>emptyList(), null, null));
        broadcast(room, closing);
        for (Member member : room.members.values()) {
            member.session.rooms.remove(roomId);
            NimSession.emit(member.session.roomStatusObservers, new ChatRoomStatusChangeData(StatusCode.UNLOGIN, roomId));
            NimSession.emit(member.session.roomKickObservers, new ChatRoomKickOutEvent(roomId,
                    ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID, null));
        }
    }

    synchronized List<String> roomAccounts(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new ArrayList<String>() : new ArrayList<>(room.members.keySet());
    }

    synchronized void serverCustomNotification(String fromAccount, String toAccount, String content) {
        notifyAccount(fromAccount, toAccount, content);
    }

    synchronized void serverBroadcastNotification(String fromAccount, String content) {
        for (String account : new ArrayList<>(online.keySet())) {
            notifyAccount(fromAccount, account, content);
        }
    }

    synchronized void serverSystemMessage(String fromAccount, String toAccount, String content) {
        SystemMessage message = new SystemMessage(fromAccount, toAccount, content, now());
        NimSession receiver = online.get(toAccount);
        if (receiver != null) {
            NimSession.emit(receiver.systemMessageObservers, message);
            return;
        }
        List<SystemMessage> pending = pendingSystemMessages.get(toAccount);
        if (pending == null) {
            pending = new ArrayList<>();
            pendingSystemMessages.put(toAccount, pending);
        }
        pending.add(message);
    }
}
