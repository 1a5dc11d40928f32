/*
 * Builds the menu items for a room user's card: each factory wraps a label and a click action in a
 * ButtonItem, and getUserMenus picks the items for a tapped message sender. Server actions go
 * through ApiManage.request with the room presenter's callback, and only its success branch
 * toasts, notifies the room or reloads state. The current room is read from AvRoomDataManager when
 * an item is clicked, not when it is built. User ids arrive as strings and are parsed with
 * Long.parseLong, so a non-numeric id throws.
 */
package com.evdeza.papa.avroom;

import android.content.Context;
import android.content.Intent;

import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.ui.user.UserInfoActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.kick.KickModel;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_core.room.presenter.RoomFragmentPresenter;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The actions of a room user's card, each a menu item that does its work on the server and in the room. */
public class AvRoomUserMenus {

    public static ButtonItem createGiftItem(ButtonItem.ActionItemClickListener action) {
        return new ButtonItem("送礼物", action);
    }

    public static ButtonItem createForbidMicItem(int micPosition, ButtonItem.ActionItemClickListener action) {
        return new ButtonItem("禁麦", action);
    }

    public static ButtonItem createNoForbidMicItem(int micPosition, ButtonItem.ActionItemClickListener action) {
        return new ButtonItem("解除禁麦", action);
    }

    public static ButtonItem createEmbraceDownMicItem(String userId, String nick) {
        // Asks the mic manager to take this user off the mic, passing null as the second argument.
        return new ButtonItem("抱TA下麦", () -> MicApiInfoManager.getInstance().downMic(Long.parseLong(userId), null));
    }

    public static ButtonItem createDownMicItem(String userId) {
        return new ButtonItem("下麦", () -> MicApiInfoManager.getInstance().downMic(Long.parseLong(userId), null));
    }

    /**
     * The profile, home page and decoration items all open the same user info screen for that id.
     */
    public static ButtonItem createViewProfileItem(Context context, String userId) {
        return new ButtonItem("查看资料", () -> openProfile(context, userId));
    }

    public static ButtonItem createHomePageItem(Context context, String userId) {
        return new ButtonItem("个人主页", () -> openProfile(context, userId));
    }

    public static ButtonItem createDecorationItem(Context context, long uid) {
        return new ButtonItem("TA的装扮", () -> openProfile(context, String.valueOf(uid)));
    }

    public static ButtonItem createSetManagerItem(long roomUid, String userId) {
        // On success, both manager items show their toast and reload the member list (see
        // managersChanged).
        return new ButtonItem("设为管理员", () -> managersChanged(
                ApiManage.getServiceInstance().setRoomManager(Long.parseLong(userId), String.valueOf(roomUid)), "已设为管理员"));
    }

    public static ButtonItem createRemoveManagerItem(long roomUid, String userId) {
        return new ButtonItem("移除管理员", () -> managersChanged(ApiManage.getServiceInstance()
                .removeRoomManager(Long.parseLong(userId), String.valueOf(roomUid), myUid()), "已移除管理员"));
    }

    /** Out of the room for good: the server bans and takes them off; the room is told (18/182) and they leave. */
    public static ButtonItem createBlacklistItem(Context context, String userId, String roomId, String nick) {
        return new ButtonItem("拉入黑名单", () -> {
            // Read at click time: with no current room the item does nothing and sends no request.
            RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
            if (room == null) {
                return;
            }
            // The room notice is sent only after the server confirms the ban, so a failed request
            // sends no notice and does no refresh.
            ApiManage.request(ApiManage.getServiceInstance().roomAddBlack(room.getUid(), Long.parseLong(userId)), RoomFragmentPresenter.callback(data -> {
                RoomQueueMsgAttachment told = new RoomQueueMsgAttachment(18, 182);
                told.uid = Long.parseLong(userId);
                told.targetNick = nick;
                // Without a cached login user, the acting nick is sent as an empty string rather
                // than null.
                UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                told.handleNick = me == null ? "" : me.getNick();
                // The message returned by sendToRoom is passed to KickModel, and then the mic
                // manager runs refresh(true).
                KickModel.get().addMessage(MicApiInfoManager.sendToRoom(told));
                MicApiInfoManager.getInstance().refresh(true);
            }));
        });
    }

    public static ButtonItem createFollowItem(String userId) {
        // Passes the current user's uid first and the target's second, with status "1".
        return new ButtonItem("关注", () -> ApiManage.updateFollowStatus(String.valueOf(myUid()), userId, "1",
                RoomFragmentPresenter.callback(data -> ToastUtils.show("关注成功"))));
    }

    /** Reports the user to the server's staff. */
    public static ButtonItem createReportItem(String userId) {
        return new ButtonItem("举报", () -> ApiManage.request(ApiManage.getServiceInstance().reportUser(Long.parseLong(userId)),
                RoomFragmentPresenter.callback(data -> ToastUtils.show("举报成功，我们会尽快处理"))));
    }

    /** The card of a user tapped in the room's message list. */
    public static List<ButtonItem> getUserMenus(Context context, String imUid, String nick, GiftClickListener giftClickListener) {
        List<ButtonItem> items = new ArrayList<>();
        long uid = Long.parseLong(imUid);
        // There is no gift item on one's own card, or when the caller gave no listener. The item
        // opens the dialog with no preset gift and a count of 1.
        if (uid != myUid() && giftClickListener != null) {
            items.add(createGiftItem(() -> giftClickListener.onGiftClick(null, uid, 1, nick)));
        }
        items.add(createViewProfileItem(context, imUid));
        AvRoomDataManager data = AvRoomDataManager.get();
        // Moderation items need all three conditions: the target is someone else, is not the
        // owner, and the viewer owns or administers the room. For example, an admin tapping the
        // owner gets only the gift and profile items.
        if (uid != myUid() && !data.isRoomOwner(imUid) && (data.isRoomOwner() || data.isRoomAdmin())) {
            if (data.isOnMic(uid)) {
                items.add(createEmbraceDownMicItem(imUid, nick));
            }
            // Blacklisting is offered whether or not the user is on a mic; only the down-mic item
            // depends on that.
            items.add(createBlacklistItem(context, imUid, null, nick));
        }
        return items;
    }

    private static void openProfile(Context context, String userId) {
        context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("userId", Long.parseLong(userId)));
    }

    private static void managersChanged(Observable<com.evdeza.xchat_core.bean.response.ServiceResult<String>> request, String toast) {
        // The room is captured before the request is sent. With no room, the member reload gets an
        // empty room id.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        ApiManage.request(request, RoomFragmentPresenter.callback(data -> {
            ToastUtils.show(toast);
            // A new AvRoomModel reloads the room's normal chat members for the current user after
            // each manager change.
            new AvRoomModel().getNormalChatMember(room == null ? "" : String.valueOf(room.getRoomId()), myUid());
        }));
    }

    private static long myUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }
}
