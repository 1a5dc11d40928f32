package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.hall.bean.ChatHallConfig;

/**
 * The public chat hall: its config from the server, its IM chat room and whether this client is
 * in it, and the signed-in user's speaking limits.
 */
public class HallChatRoomManage {
    private static final HallChatRoomManage INSTANCE = new HallChatRoomManage();

    private ChatHallConfig hallConfig;
    private long hallRoomId;
    private boolean enterHallRoom;
    private int canSendMsgLevel;
    private int sendMaxLength;
    private int speakInterval;
    private long mForbiddenEndTime;
    private long noSpeakUntil;
    private String noSpeakTip;

    public static HallChatRoomManage getInstance() {
        return INSTANCE;
    }

    public void setHallConfig(ChatHallConfig hallConfig) {
        this.hallConfig = hallConfig;
    }

    public long getHallRoomId() {
        return hallRoomId;
    }

    public void setHallRoomId(long hallRoomId) {
        this.hallRoomId = hallRoomId;
    }

    public boolean isEnterHallRoom() {
        return enterHallRoom;
    }

    public void setEnterHallRoom(boolean enterHallRoom) {
        this.enterHallRoom = enterHallRoom;
    }

    public void setCanSendMsgLevel(int canSendMsgLevel) {
        this.canSendMsgLevel = canSendMsgLevel;
    }

    public void setSendMaxLength(int sendMaxLength) {
        this.sendMaxLength = sendMaxLength;
    }

    public void setSpeakInterval(int speakInterval) {
        this.speakInterval = speakInterval;
    }

    public void setmForbiddenEndTime(long forbiddenEndTime) {
        this.mForbiddenEndTime = forbiddenEndTime;
    }

    /** No speaking for the next seconds; tip says why. */
    public void startNoSpeakTimer(long seconds, String tip) {
        noSpeakUntil = System.currentTimeMillis() + seconds * 1000;
        noSpeakTip = tip;
    }

    public String getHallNoticeTitle() {
        return hallConfig == null ? "大厅规则" : hallConfig.noticeTitle;
    }

    public String getHallNoticeContent() {
        return hallConfig == null ? "" : hallConfig.noticeContent;
    }
}
