/* Stand-in for the NetEase NIM SDK (not served here): listeners of chat room messages, kick-outs and this client's state in its rooms. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public interface ChatRoomServiceObserver {
    /**
     * Messages and notifications of every room this client is in.
     */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);

    void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register);
}
