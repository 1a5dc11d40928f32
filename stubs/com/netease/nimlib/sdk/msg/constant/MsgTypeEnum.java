/* Stand-in for the NetEase NIM SDK (not served here): the kinds of IM message. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    /** Carries an ImageAttachment (the picture's path). */
    image,
    /** A local notice, never sent. */
    tip,
    /** Carries an app attachment, packed to text with MsgAttachment.toJson. */
    custom,
    /** Sent by the service itself, e.g. a member entering a chat room. */
    notification
}
