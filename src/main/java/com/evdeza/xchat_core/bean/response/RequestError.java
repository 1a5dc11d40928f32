/*
 * Wraps a failed request in a checked exception that keeps a numeric status code next to the
 * message and the underlying cause.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * Why a request failed: the HTTP status (or -1 when no answer came) and the message.
 */
public class RequestError extends Exception {
    private final int code;

    public RequestError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
