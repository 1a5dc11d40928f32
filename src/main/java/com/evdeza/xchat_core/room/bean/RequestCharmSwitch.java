package com.evdeza.xchat_core.room.bean;

/**
 * The answer to switching or clearing a room's charm values; the app reads none of its fields.
 */
public class RequestCharmSwitch {
}
