/* Stand-in for the NetEase NIM SDK (not served here): this client was put out of a chat room. */
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomKickOutEvent {

    public enum ChatRoomKickOutReason {
        UNKNOWN,
        /** The room was closed. */
        CHAT_ROOM_INVALID,
        KICK_OUT_BY_MANAGER,
        /** The same account entered the room from another client. */
        KICK_OUT_BY_CONFLICT_LOGIN,
        BE_BLACKLISTED
    }

    private final String roomId;
    private final ChatRoomKickOutReason reason;
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, ChatRoomKickOutReason reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
