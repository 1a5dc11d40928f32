/* Stand-in for the NetEase NIM server API (not served here): what the app's server does with the
   IM service (registers accounts' tokens, opens chat rooms, sends custom messages to a room, puts
   members out, closes rooms, notifies accounts), plus further clients in the same process so that a
   test can act as a second user. Works on the service NIMClient.init last started. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.List;
import java.util.Map;

public final class NimServer {

    private NimServer() {
    }

    /**
     * Another client of the IM service (another device), signed out; use its getService like
     * NIMClient.getService.
     */
    public static NimSession newClient() {
        return new NimSession(NimCloud.get());
    }

    /**
     * From now on the account signs in only with this token (without it, any non-empty token is
     * taken).
     */
    public static void registerAccount(String account, String token) {
        NimCloud.get().registerAccount(account, token);
    }

    /**
     * Opens the room (if not open) with creatorAccount as its creator. Entering a room that is not
     * open opens it without a creator.
     */
    public static void createChatRoom(String roomId, String creatorAccount) {
        NimCloud.get().createRoom(roomId, creatorAccount);
    }

    /**
     * A custom message from the server, on behalf of fromAccount (may be null), to every member of
     * the room. attach is the text a MsgAttachment.toJson gives; the app's parser reads
     * {"first":..,"second":..,"data":..}, data DES-encrypted when first > 26. False when the room
     * is not open.
     */
    public static boolean sendChatRoomMessage(String roomId, String fromAccount, String attach, Map<String, Object> remoteExtension) {
        return NimCloud.get().serverRoomMessage(roomId, fromAccount, attach, remoteExtension);
    }

    public static boolean sendChatRoomMessage(String roomId, String fromAccount, MsgAttachment attachment) {
        return NimCloud.get().serverRoomMessage(roomId, fromAccount, attachment.toJson(true), null);
    }

    /**
     * False when the account is not in the room.
     */
    public static boolean kickChatRoomMember(String roomId, String account, ChatRoomKickOutEvent.ChatRoomKickOutReason reason,
                                             Map<String, Object> extension) {
        return NimCloud.get().kickRoomMember(roomId, account, reason, extension);
    }

    /**
     * The account may no longer enter the room (13003); if it is in, it is put out (BE_BLACKLISTED).
     */
    public static void blacklistChatRoomMember(String roomId, String account) {
        NimCloud.get().blacklistRoomMember(roomId, account);
    }

    /**
     * Every member is put out (CHAT_ROOM_INVALID) and the room, its queue and messages are gone.
     */
    public static void closeChatRoom(String roomId) {
        NimCloud.get().closeRoom(roomId);
    }

    /**
     * The accounts now in the room, in order of entry.
     */
    public static List<String> chatRoomAccounts(String roomId) {
        return NimCloud.get().roomAccounts(roomId);
    }

    /**
     * A custom notification to one account, dropped if it is not signed in.
     */
    public static void sendCustomNotification(String fromAccount, String toAccount, String content) {
        NimCloud.get().serverCustomNotification(fromAccount, toAccount, content);
    }

    /**
     * A custom notification to every signed-in account.
     */
    public static void broadcastCustomNotification(String fromAccount, String content) {
        NimCloud.get().serverBroadcastNotification(fromAccount, content);
    }

    public static void sendSystemMessage(String fromAccount, String toAccount, String content) {
        NimCloud.get().serverSystemMessage(fromAccount, toAccount, content);
    }
}
