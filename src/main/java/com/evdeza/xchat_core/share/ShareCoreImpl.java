/*
 * Answers every room share at once through CoreManager's client notification, choosing the
 * callback by whether the activity can still show anything. No request is made.
 */
package com.evdeza.xchat_core.share;

import android.app.Activity;

import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * Sharing goes through outside apps' services (WeChat, QQ ...), which this build has none of: a
 * share from a screen that is gone is cancelled, any other fails. Nothing is reported shared
 * without a real share.
 */
public class ShareCoreImpl implements IShareCore {

    @Override
    public void shareRoom(Activity activity, int shareType, long roomUid, String title) {
        // A null or finishing activity counts as cancelled. shareType, roomUid and title never
        // change the outcome.
        if (activity == null || activity.isFinishing()) {
            CoreManager.notifyClients(IShareCoreClient.class, "onShareRoomCancel");
        } else {
            CoreManager.notifyClients(IShareCoreClient.class, "onShareRoomFail");
        }
    }
}
