/* Stand-in for the NetEase NIM SDK (not served here): the result of a call to the in-process IM service. The service
   answers at once; the callback still runs later on the main thread, as with the real SDK. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

final class NimFuture<T> implements AbortableFuture<T> {
    private static final int OK = 200;

    private RequestCallback<T> callback;
    private boolean finished;
    private boolean delivered;
    private T result;
    private int code;

    static <T> NimFuture<T> success(T result) {
        NimFuture<T> future = new NimFuture<>();
        future.finish(OK, result);
        return future;
    }

    static <T> NimFuture<T> failure(int code) {
        NimFuture<T> future = new NimFuture<>();
        future.finish(code, null);
        return future;
    }

    private synchronized void finish(int code, T result) {
        this.finished = true;
        this.code = code;
        this.result = result;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        synchronized (this) {
            this.callback = callback;
        }
        NimSession.post(this::deliver);
    }

    /**
     * Every call has ended by the time its future is handed out.
     */
    @Override
    public synchronized boolean abort() {
        return !finished;
    }

    private void deliver() {
        RequestCallback<T> target;
        synchronized (this) {
            if (!finished || delivered || callback == null) {
                return;
            }
            delivered = true;
            target = callback;
        }
        // Only onSuccess or onFailed ever runs here; onException is never called, unlike the SDK,
        // which calls it when a call throws.
        if (code == OK) {
            target.onSuccess(result);
        } else {
            target.onFailed(code);
        }
    }
}
