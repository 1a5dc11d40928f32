/* Stand-in for the NetEase NIM SDK (not served here): what a client enters a chat room with: the room id and how it shows there. */
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    /**
     * The name other members see on this member's messages; the account when unset.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    /**
     * Sent along with this member's messages (ChatRoomMessageExtension.getSenderExtension).
     */
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
