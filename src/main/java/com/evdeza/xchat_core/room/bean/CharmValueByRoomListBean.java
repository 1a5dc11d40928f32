/*
 * One row of the charm list; charmValue is text and is shown as given.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * A row of the room's charm list: the user on mic micPosition and their charm.
 */
public class CharmValueByRoomListBean {
    public String avatarUrl;
    public String micUserName;
    public String charmValue;
    public int micPosition;
}
