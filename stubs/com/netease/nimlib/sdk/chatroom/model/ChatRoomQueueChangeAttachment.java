/* Stand-in for the NetEase NIM SDK (not served here): a change of a chat room's key/value queue. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private final ChatRoomQueueChangeType changeType;
    private final String key;
    private final String content;

    public ChatRoomQueueChangeAttachment(ChatRoomQueueChangeType changeType, String key, String content, String operator) {
        super(NotificationType.ChatRoomQueueChange, Collections.<String>emptyList(), Collections.<String>emptyList(),
                operator, null);
        this.changeType = changeType;
        this.key = key;
        this.content = content;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return changeType;
    }

    public String getKey() {
        return key;
    }

    /**
     * The value offered, or the value taken out.
     */
    public String getContent() {
        return content;
    }
}
