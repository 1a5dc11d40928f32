/* Stand-in for the NetEase NIM SDK (not served here): a pending IM call that can be given up before it ends. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /**
     * False when the call has already ended; after a successful abort no callback runs.
     */
    boolean abort();
}
