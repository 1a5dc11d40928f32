/* Stand-in for the NetEase NIM SDK (not served here): entering and leaving chat rooms, their messages, members and key/value queue. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;

public interface ChatRoomService {
    /**
     * Fails with 13001 when the client is not signed in, 414 for an empty room id, 13003 when
     * the account is on the room's blacklist. A room that does not exist yet is opened. The
     * same account in the room from another client is put out (KICK_OUT_BY_CONFLICT_LOGIN).
     * Every member, this one included, then gets a ChatRoomMemberIn notification.
     */
    AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    /**
     * The other members get a ChatRoomMemberExit notification; the queue keys this member
     * offered are taken out.
     */
    void exitChatRoom(String roomId);

    /**
     * Every other member of the room receives it. Fails with 13001 when this client is not in
     * the room.
     */
    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);

    /**
     * Up to limit text and custom messages sent before startTime (0 meaning now), newest first.
     */
    InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit);

    /**
     * Members in order of entry, those entered after time (0 meaning all), up to limit.
     */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit);

    /**
     * The queue in order of first offer.
     */
    InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId);

    /**
     * Adds or replaces a key; every member gets a ChatRoomQueueChange (OFFER) notification.
     */
    InvocationFuture<Void> updateQueue(String roomId, String key, String value);

    /**
     * Takes a key out (the first one when key is null), failing with 404 when there is none;
     * every member gets a ChatRoomQueueChange (POLL) notification.
     */
    InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key);
}
