/*
 * Walks the current room's mic map and swaps in a fresh MicUserInfoBean wherever the given user
 * sits, so their seats show the changed nick, avatar and gender.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * Keeps the users on the mics of the current room (AvRoomDataManager) up to date.
 */
public class MicUserManager {
    private static final MicUserManager INSTANCE = new MicUserManager();

    public static MicUserManager getInstance() {
        return INSTANCE;
    }

    /** The user's new profile replaces the one on any mic the user is on. */
    public void updateQueueUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String uid = String.valueOf(userInfo.getUid());
        // The map is keyed by position, so every seat is checked, and a user on more than one seat
        // is updated on each.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            // The uid is compared as a String, because the seat's userId is a String.
            if (queueInfo.userInfoBean != null && uid.equals(queueInfo.userInfoBean.userId)) {
                MicUserInfoBean bean = new MicUserInfoBean(uid, userInfo.getNick(), userInfo.getAvatar());
                bean.gender = userInfo.getGender();
                // Nothing is posted here; the seats show the change only when the screen next
                // redraws.
                queueInfo.userInfoBean = bean;
            }
        }
    }
}
