/* Stand-in for the NetEase NIM SDK (not served here): which members a member query reads. */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Online members with a fixed role (the creator). */
    ONLINE_NORMAL,
    /** Online guests. */
    GUEST
}
