/*
 * Plain JSON-filled popup; whether url or roomUid matters depends on type.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * The popup after sign-in. type 0 opens url, 1 the room of roomUid, 2 the daily missions.
 */
public class PopupInfo {
    public String imageUrl;
    public int type;
    public String url;
    public long roomUid;
}
