/* Stand-in for the NetEase NIM SDK (not served here): the kinds of notification message the service sends to a chat room. */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomMemberKicked,
    ChatRoomQueueChange,
    ChatRoomClose
}
