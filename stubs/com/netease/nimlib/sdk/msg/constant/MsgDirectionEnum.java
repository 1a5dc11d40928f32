/* Stand-in for the NetEase NIM SDK (not served here): whether a message was sent or received by this client's account. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
