package com.evdeza.xchat_core.room.queue.bean;

/** One member's spending in a room, as the server answers it; nothing reads its fields yet. */
public class RoomConsumeInfo {
}
