/*
 * Holds the chat hall's settings and the signed-in user's speaking limits in one shared instance,
 * filled through setters and read mainly by speakRefusal. speakRefusal checks, in order, an active
 * no-speak period, the minimum level, the text length and the time since the last message, and it
 * returns the first refusal text. A no-speak period comes from either a server ban end time or a
 * local timer. Both write the same noSpeakUntil, so the later call wins.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_framework.coremanager.CoreClient;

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
    /**
     * End of the current no-speak period in ms since 1970. At 0 there is none, because any current
     * time is past it.
     */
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

    /** The ban's end (ms since 1970): the no-speak time that startNoSpeakTimer began lasts until then. */
    public void setmForbiddenEndTime(long forbiddenEndTime) {
        this.mForbiddenEndTime = forbiddenEndTime;
        // Overwrites any timer set by startNoSpeakTimer, and a ban end in the past lifts the limit
        // at once. noSpeakTip is left as it was.
        noSpeakUntil = forbiddenEndTime;
    }

    /** Each user who signs in starts with no no-speak time until their hall status says otherwise. */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        setmForbiddenEndTime(0);
    }

    /** No speaking for the next seconds; tip says why. */
    public void startNoSpeakTimer(long seconds, String tip) {
        // For seconds = 30 at now = 1000000 ms, speaking is refused until 1030000 ms.
        noSpeakUntil = System.currentTimeMillis() + seconds * 1000;
        noSpeakTip = tip;
    }

    /**
     * Why a user of this level may not send text to the hall now (lastSendTime: their last hall
     * message, ms), or null when they may.
     */
    public String speakRefusal(int level, String text, long lastSendTime) {
        long now = System.currentTimeMillis();
        if (now < noSpeakUntil) {
            return noSpeakTip;
        }
        // A limit of 0 or less turns this check off, and the same holds for the length limit
        // below.
        if (canSendMsgLevel > 0 && level < canSendMsgLevel) {
            return "等级达到" + canSendMsgLevel + "级才能在大厅发言~";
        }
        if (sendMaxLength > 0 && text.length() > sendMaxLength) {
            return "发言不能超过" + sendMaxLength + "个字~";
        }
        // With speakInterval 5 and the last message 3000 ms ago, 3000 < 5000, so the message is
        // refused. A speakInterval of 0 turns this check off.
        if (now - lastSendTime < speakInterval * 1000L) {
            return "发言太快了，请" + speakInterval + "秒后再发~";
        }
        return null;
    }

    public String getHallNoticeTitle() {
        return hallConfig == null ? "大厅规则" : hallConfig.noticeTitle;
    }

    public String getHallNoticeContent() {
        return hallConfig == null ? "" : hallConfig.noticeContent;
    }
}
