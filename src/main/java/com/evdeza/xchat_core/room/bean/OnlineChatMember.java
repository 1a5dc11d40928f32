/*
 * Plain public fields; uid is numeric here.
 */
package com.evdeza.xchat_core.room.bean;

/** A user in a room (the room's online list). */
public class OnlineChatMember {
    public long uid;
    public String nick;
    public String avatar;
}
