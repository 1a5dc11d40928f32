/* Stand-in for the NetEase NIM UI kit (not served here): what the app does when an avatar in a conversation is tapped. */
package com.netease.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    /**
     * A sender in a chat room message list: its IM account, its app uid, where the tap was.
     */
    void onAvatarClicked(Context context, String account, long chatRoomUid, float x, float y);

    void onAvatarLongClicked(Context context, IMMessage message);
}
