/*
 * Plain JSON-filled holder pairing a user id with a charm total.
 */
package com.evdeza.xchat_core.bean.response;

/** The charm a user has gathered in the current room. */
public class RoomCharmResponse {
    public String uid;
    public long charisma;
}
