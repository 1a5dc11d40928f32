/* Stand-in for the NetEase NIM SDK (not served here): the attachment of a custom or notification message. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /**
     * The text form that is sent; the receiving client turns it back into an attachment with its
     * registered MsgAttachmentParser.
     */
    String toJson(boolean send);
}
