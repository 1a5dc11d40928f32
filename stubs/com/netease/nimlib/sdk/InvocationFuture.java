/* Stand-in for the NetEase NIM SDK (not served here): the pending result of an asynchronous IM call. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /**
     * The callback runs on the main thread once the call has finished, also when it had already
     * finished before the callback was set.
     */
    void setCallback(RequestCallback<T> callback);
}
