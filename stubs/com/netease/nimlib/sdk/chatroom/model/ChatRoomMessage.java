/* Stand-in for the NetEase NIM SDK (not served here): one chat room message. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    /**
     * How the sender shows in the room; null on a message this client made itself.
     */
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
