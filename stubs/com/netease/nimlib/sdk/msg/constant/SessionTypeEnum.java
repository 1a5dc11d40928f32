/* Stand-in for the NetEase NIM SDK (not served here): the kinds of conversation. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P,
    Team,
    ChatRoom
}
