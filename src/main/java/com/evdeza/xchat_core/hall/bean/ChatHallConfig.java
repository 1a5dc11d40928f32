/*
 * Plain public fields filled from JSON; nothing here enforces the limits, so readers must apply
 * them.
 */
package com.evdeza.xchat_core.hall.bean;

/**
 * The public chat hall: its IM chat room, who may speak (level, words per message, seconds between
 * messages) and its rules notice.
 */
public class ChatHallConfig {
    public long hallRoomNum;
    public int speakGrade;
    public int speakWordNum;
    public int speakInterval;
    public String noticeTitle;
    public String noticeContent;
}
