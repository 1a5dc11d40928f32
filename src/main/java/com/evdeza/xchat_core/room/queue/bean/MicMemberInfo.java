/*
 * Plain data holder filled through setters. The no-argument constructor makes an ordinary mic
 * entry, and the boolean one makes the entry that stands for all mic users.
 */
package com.evdeza.xchat_core.room.queue.bean;

/**
 * A user on a mic as the gift dialogs offer them as receivers; isAllMember marks the "all" entry.
 */
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private boolean roomOwnner;
    private int micPosition;
    private int gender;
    private boolean allMember;

    public MicMemberInfo() {
    }

    /**
     * For the all entry every other field keeps its default (uid 0, nick and avatar null), so
     * readers check isAllMember first.
     */
    public MicMemberInfo(boolean allMember) {
        this.allMember = allMember;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        this.roomOwnner = roomOwnner;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isAllMember() {
        return allMember;
    }
}
