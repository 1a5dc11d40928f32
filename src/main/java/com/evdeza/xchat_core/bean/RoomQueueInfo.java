/*
 * Pairs a mic's state with its occupant. Both public fields are set by the constructor and may be
 * reassigned directly, while the PK team goes through accessors and stays 0 until set.
 */
package com.evdeza.xchat_core.bean;

import com.evdeza.xchat_core.room.bean.MicUserInfoBean;

/**
 * One mic of the room the user is in (AvRoomDataManager.mMicQueueMemberMap): its state and the
 * user on it (null when nobody is).
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public MicUserInfoBean userInfoBean;
    /**
     * In a PK room, the team of this mic: 1 or 2; 0 elsewhere.
     */
    private int pkRoomTeamType;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, MicUserInfoBean userInfoBean) {
        this.mRoomMicInfo = roomMicInfo;
        this.userInfoBean = userInfoBean;
    }

    /**
     * Whether a man is on this mic.
     */
    public boolean isMan() {
        // An empty mic counts as not a man; gender 1 is read as man.
        return userInfoBean != null && userInfoBean.gender == 1;
    }

    public int getPkRoomTeamType() {
        return pkRoomTeamType;
    }

    public void setPkRoomTeamType(int pkRoomTeamType) {
        this.pkRoomTeamType = pkRoomTeamType;
    }
}
