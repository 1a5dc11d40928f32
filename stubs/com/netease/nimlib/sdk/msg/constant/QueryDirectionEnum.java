/* Stand-in for the NetEase NIM SDK (not served here): which side of an anchor message a history query reads. */
package com.netease.nimlib.sdk.msg.constant;

public enum QueryDirectionEnum {
    /** Messages before the anchor. */
    QUERY_OLD,
    /** Messages after the anchor. */
    QUERY_NEW
}
