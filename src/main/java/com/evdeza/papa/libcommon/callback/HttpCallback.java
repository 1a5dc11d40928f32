/*
 * Callback with two outcomes: the payload on success, or a code and message on failure.
 */
package com.evdeza.papa.libcommon.callback;

/**
 * Result of one server request, reported on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String error);
}
