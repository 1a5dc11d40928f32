/* Stand-in for the NetEase NIM SDK (not served here): how the queue of a chat room changed. */
package com.netease.nimlib.sdk.chatroom.constant;

public enum ChatRoomQueueChangeType {
    /** A key was added or its value replaced. */
    OFFER,
    /** A key was taken out (also when the member who offered it left the room). */
    POLL
}
