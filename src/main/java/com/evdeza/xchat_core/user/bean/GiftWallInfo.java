/*
 * A serializable record of one gift received on a gift wall. Its name, picture and count are read
 * through getters, and nothing in this class changes them.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * One gift on a user's gift wall: how many of it the user has received.
 */
public class GiftWallInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int giftNum;

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
