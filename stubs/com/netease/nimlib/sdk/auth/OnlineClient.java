/* Stand-in for the NetEase NIM SDK (not served here): another client signed in with the same account. */
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
}
