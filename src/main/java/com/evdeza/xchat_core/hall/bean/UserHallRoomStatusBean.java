/*
 * JSON-filled status with two flags behind getters and two public numbers; the getter and the
 * public field give the same end time.
 */
package com.evdeza.xchat_core.hall.bean;

/**
 * The signed-in user's speaking limits in the hall: banned until forbiddenEndTime, or held back
 * sensitiveSecond seconds for sensitive words.
 */
public class UserHallRoomStatusBean {
    private boolean forbidden;
    private boolean checkWords;
    public long forbiddenEndTime;
    public long sensitiveSecond;

    public boolean isForbidden() {
        return forbidden;
    }

    public long getForbiddenEndTime() {
        return forbiddenEndTime;
    }

    public boolean isCheckWords() {
        return checkWords;
    }

    /**
     * Joins the seconds into the fixed notice text, so sensitiveSecond 30 yields the notice
     * reading 30秒.
     */
    public String sensitiveTpisStr() {
        return "您的发言含有敏感词，" + sensitiveSecond + "秒后才能发言~";
    }
}
