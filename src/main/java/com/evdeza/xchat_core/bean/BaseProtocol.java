/*
 * A generic bean: first and second together name the event, and T is the payload type the caller
 * chooses when parsing.
 */
package com.evdeza.xchat_core.bean;

/**
 * An event carried in an IM message: its kind (first, second) and its data.
 */
public class BaseProtocol<T> {
    private int first;
    private int second;
    private T data;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
