/*
 * A read-only holder with no setter; getRoomUid returns null until the field is filled.
 */
package com.evdeza.xchat_core.linked;

/**
 * What a link that opened the app names: the room (its owner's uid, as text).
 */
public class LinkedInfo {
    private String roomUid;

    public String getRoomUid() {
        return roomUid;
    }
}
