/* Stand-in for the NetEase NIM SDK (not served here): the message object behind ChatRoomMessage. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {
    private static final long serialVersionUID = 1L;

    private ChatRoomMessageExtension extension;

    /**
     * A custom chat room message with no room yet (the app fills in the rest).
     */
    public ChatRoomMessageImpl() {
        fill(null, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, null, System.currentTimeMillis());
    }

    @Override
    IMMessageImpl blank() {
        return new ChatRoomMessageImpl();
    }

    @Override
    IMMessageImpl copyFor(NimSession viewer) {
        ChatRoomMessageImpl copy = (ChatRoomMessageImpl) super.copyFor(viewer);
        copy.extension = extension;
        return copy;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }
}
