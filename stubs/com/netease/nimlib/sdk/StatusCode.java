/* Stand-in for the NetEase NIM SDK (not served here): the sign-in state of the IM client. */
package com.netease.nimlib.sdk;

/**
 * Fewer states than the SDK, which also reports states such as NET_BROKEN and CONNECTING.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    /** Signed out because the same account signed in on another client. */
    KICKOUT,
    /** Signed out by another client of the same account. */
    KICK_BY_OTHER_CLIENT,
    PWD_ERROR
}
