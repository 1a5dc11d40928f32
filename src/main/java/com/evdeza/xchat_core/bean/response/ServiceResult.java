/*
 * Generic envelope filled only by JSON parsing, since it has no setters; callers test isSuccess
 * before trusting data.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * The server's answer envelope: code 200 is success, with the payload in data; otherwise message
 * says what failed.
 */
public class ServiceResult<T> {
    public static final int SUCCESS = 200;

    /**
     * Stays 0 when a body carries no code, so an empty envelope never counts as a success.
     */
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
