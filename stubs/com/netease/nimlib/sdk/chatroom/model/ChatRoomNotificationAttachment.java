/* Stand-in for the NetEase NIM SDK (not served here): what a chat room notification message is about: its kind, the members it concerns and who
   caused it. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private final List<String> targets;
    private final List<String> targetNicks;
    private final String operator;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, List<String> targets, List<String> targetNicks,
                                          String operator, Map<String, Object> extension) {
        super(type);
        this.targets = targets;
        this.targetNicks = targetNicks;
        this.operator = operator;
        this.extension = extension;
    }

    public List<String> getTargets() {
        return targets;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * The entering member's EnterChatRoomData extension (ChatRoomMemberIn), or the extension
     * the server passed along (ChatRoomMemberKicked).
     */
    public Map<String, Object> getExtension() {
        return extension;
    }
}
