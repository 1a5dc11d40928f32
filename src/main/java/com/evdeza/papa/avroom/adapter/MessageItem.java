/*
 * Wraps a chat-room message for a multi-type adapter, which calls getItemType to pick the row
 * layout.
 */
package com.evdeza.papa.avroom.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/** A row of the room's message list: chat text is a bubble with its sender (1), the rest one line (0). */
public class MessageItem implements MultiItemEntity {
    public final ChatRoomMessage message;

    public MessageItem(ChatRoomMessage message) {
        this.message = message;
    }

    @Override
    public int getItemType() {
        // Only plain text gets type 1; notifications, images and custom attachments all get 0.
        return message.getMsgType() == MsgTypeEnum.text ? 1 : 0;
    }
}
