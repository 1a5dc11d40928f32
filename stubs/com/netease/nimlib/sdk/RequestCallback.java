/* Stand-in for the NetEase NIM SDK (not served here): the result callback of an asynchronous IM call, on the main thread. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    /**
     * The IM service refused the call; code follows NIM's codes (302 wrong account or token,
     * 404 no such object, 414 bad argument, 13001 not signed in to IM, 13003 blacklisted).
     */
    void onFailed(int code);

    void onException(Throwable exception);
}
