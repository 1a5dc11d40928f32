/*
 * A fixed key paired with a payload. Only value2 can change after construction, and it stays null
 * unless the sender sets it.
 */
package com.evdeza.xchat_core.config;

/**
 * An app-wide EventBus event: subscribers act on its key ("tag_..._bus_key") and read the value.
 */
public class AppEventBusBean {
    private final String key;
    public final Object value;
    /** A second value some events carry (the PK id of tag_enter_room_by_room_type). */
    public Object value2;

    public AppEventBusBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
