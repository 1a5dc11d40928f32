/* Stand-in for the NetEase NIM SDK (not served here): turns the text form of a custom attachment back into an attachment. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
