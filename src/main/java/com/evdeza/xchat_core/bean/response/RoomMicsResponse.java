/*
 * Plain JSON-filled holder of the online count plus one entry per mic.
 */
package com.evdeza.xchat_core.bean.response;

import java.util.List;

/** A room's mics as the server holds them, and how many are in the room. */
public class RoomMicsResponse {
    public int onlineNum;
    public List<GetMicsResponse> mics;
}
