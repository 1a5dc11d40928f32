package com.evdeza.xchat_core.share;

import android.app.Activity;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * Sharing to outside apps; results arrive through IShareCoreClient.
 */
public interface IShareCore extends CoreProxy {

    /**
     * Shares the room to the channel shareType: onShareRoom, onShareRoomFail or onShareRoomCancel.
     */
    void shareRoom(Activity activity, int shareType, long roomUid, String title);
}
