package com.evdeza.xchat_core.share.bean;

import com.evdeza.xchat_core.room.bean.RoomInfo;

/**
 * A room shared inside the app (IM message 22/221): the room, with the card's title, avatar and
 * where a tap leads.
 */
public class InAppSharingRoomInfo extends InAppSharingInfo<RoomInfo> {
}
