package com.evdeza.xchat_core.bean.response;

/** A page of a room's blacklist (nothing of it is read yet). */
public class RoomBlackResponse {
}
