/* Stand-in for the NetEase NIM SDK (not served here): the role of a chat room member. */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    /** The account the server created the room for. */
    CREATOR,
    GUEST
}
