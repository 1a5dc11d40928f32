/*
 * Opens an action sheet with the given buttons, titled with the user's nick. title looks the user
 * up in the user core cache, then in the HTTP user cache, and otherwise uses the nick from the
 * seat that uid holds in the current room; with none of these it falls back to "ID " and the uid.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;

import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/** A room user's card: their name and the actions on them. */
public class MicAvatarDialog extends ActionSheetDialog {

    public MicAvatarDialog(Context context, long uid, List<ButtonItem> items) {
        // title is static because nothing of the instance may be used before the super constructor
        // runs.
        super(context, title(uid), items, null);
    }

    private static String title(long uid) {
        UserInfo user = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
        if (user == null) {
            user = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(String.valueOf(uid));
        }
        RoomQueueInfo seat = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(AvRoomDataManager.get().getMicPosition(uid));
        return user != null ? user.getNick() : seat != null ? seat.userInfoBean.nickName : "ID " + uid;
    }
}
