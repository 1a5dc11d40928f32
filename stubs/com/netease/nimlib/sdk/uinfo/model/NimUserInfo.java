/* Stand-in for the NetEase NIM SDK (not served here): the IM service's profile of an account. */
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getAccount();
}
