/*
 * Serializable, so it can travel in a Bundle or Intent. userId is a string, and the room
 * presenters compare it with String.valueOf of a uid.
 */
package com.evdeza.xchat_core.room.bean;

import java.io.Serializable;

/**
 * The user on a mic, as the mic list shows them.
 */
public class MicUserInfoBean implements Serializable {
    public String userId;
    public String nickName;
    public String avatar;
    /**
     * 1 male, 2 female.
     */
    public int gender;

    /**
     * gender is not set here and stays 0 until assigned.
     */
    public MicUserInfoBean(String userId, String nickName, String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
