/*
 * Handles avatar taps in chat sessions for the main activity. A tap on a message avatar opens that
 * user's profile, and a tap on a chat-room avatar opens a user menu. Neither happens when the
 * tapped user is the signed-in user, and long presses do nothing.
 */
package com.evdeza.papa;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class ChatAvatarListener implements SessionEventListener {
    private final OriginalMainActivity activity;

    ChatAvatarListener(OriginalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClicked(Context context, IMMessage message) {
        // The sender's uid is parsed from the message and compared with the current uid, so
        // tapping your own avatar opens nothing.
        long uid = EvnImUIdParseUtil.getMessageMyPlatefromUidToLong(message);
        if (uid == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            return;
        }
        UserInfoByNewActivity.start(activity, uid);
    }

    @Override
    public void onAvatarClicked(Context context, String account, long chatRoomUid, float x, float y) {
        // A tap while the menu is already showing only dismisses it, so a second tap closes the
        // menu instead of opening a new one.
        if (activity.userMenuDialog != null && activity.userMenuDialog.isShowing()) {
            activity.userMenuDialog.dismiss();
            return;
        }
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == chatRoomUid) {
            return;
        }
        activity.showUserMenu(context, account, chatRoomUid);
    }

    @Override
    public void onAvatarLongClicked(Context context, IMMessage message) {

    }

}
