/*
 * Shared presenter of the room screens. It reads the current room from AvRoomDataManager, sends
 * seat changes through MicApiInfoManager, and passes server answers to the attached view, dropping
 * them when no view is attached. A seat tap is routed by whether the seat is taken, the tapping
 * user's role and the seat's lock. A taken seat opens a menu: the view supplies the buttons by id,
 * and this class picks them by role. Most failures are toasted through the callback helper; charm
 * and box reads report failures to the view or ignore them instead.
 */
package com.evdeza.xchat_core.room.presenter;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.bean.response.RoomMicsResponse;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.view.IRoomFragmentView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/** What both room screens do: the mics (taking, leaving, locking, muting, inviting), the user cards, room info, charm and box. */
public class RoomFragmentPresenter<V extends IRoomFragmentView> extends BaseMvpPresenter<V> {
    /**
     * Used for every seat change: success does nothing here, and failure toasts the error text.
     */
    private final HttpCallback<RoomMicsResponse> toastOnFail = callback(data -> {
    });

    /** A callback that toasts a failure. */
    public static <T> HttpCallback<T> callback(io.reactivex.functions.Consumer<T> onSuccess) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // Consumer.accept may throw a checked exception; it is rethrown unchecked as
                // IllegalStateException, so an error in the success code is not silently lost.
                try {
                    onSuccess.accept(data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onFail(int code, String error) {
                // The server's error text is toasted as given.
                ToastUtils.show(error);
            }
        };
    }

    static RoomInfo room() {
        // Read fresh on each call rather than kept; null once the user has left.
        return AvRoomDataManager.get().mCurrentRoomInfo;
    }

    static long myUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    static boolean isManager() {
        // Owner or admin of the current room; either role counts as a manager for seat taps and
        // menus.
        return AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();
    }

    public void requestBoxSwitchInfo(long roomId) {
        // Failures are dropped silently; the view hears only of success.
        ApiManage.request(ApiManage.getServiceInstance().getBoxSwitch(roomId), new HttpCallback<BoxInfo>() {
            @Override
            public void onSuccess(BoxInfo data) {
                if (getMvpView() != null) {
                    getMvpView().requestBoxSwitchInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /** The charm tab shows while the room has its charm values switched on; its values are read then. */
    public void showCharmValueTab(long roomUid) {
        // Nothing happens without an attached view or a current room.
        if (getMvpView() != null && room() != null) {
            getMvpView().showCharmValueTabSuccess(room().isOpenCharm());
            if (room().isOpenCharm()) {
                // The values are read by the current room's owner uid.
                requestRoomCharmValue(room().getUid());
            }
        }
    }

    public void requestRoomCharmValue(long roomUid) {
        ApiManage.request(ApiManage.getServiceInstance().getRoomCharm(roomUid), callback(list -> {
            // Stored before the view is checked, so they are kept even when no view is attached.
            CharmValueManager.getInstance().setCharmValues(list);
            if (getMvpView() != null) {
                getMvpView().requestCharmValueSuccess();
            }
        }));
    }

    /**
     * Package-private, so the screen presenters reach it through their own methods; both outcomes
     * go to the view rather than to a toast.
     */
    void clearCharm(long roomUid) {
        ApiManage.request(ApiManage.getServiceInstance().clearRoomCharm(roomUid), new HttpCallback<RequestCharmSwitch>() {
            @Override
            public void onSuccess(RequestCharmSwitch data) {
                if (getMvpView() != null) {
                    getMvpView().clearCharmValueSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().clearCharmValueFaile(code, error);
                }
            }
        });
    }

    public void requestRoomInfo(long roomId) {
        ApiManage.request(ApiManage.getServiceInstance().requestRoomInfo(roomId), callback(info -> {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoSuccess(info);
            }
        }));
    }

    /** A tap on a seat: a taken one opens its user's card; an empty one the manager's menu, or takes it. */
    public void microPhonePositionClick(int micIndex, int micPosition) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // A position with no queue entry is ignored, as is any tap while no view is attached.
        if (queueInfo == null || getMvpView() == null) {
            return;
        }
        // The order matters. A taken seat opens the card for everyone. Managers get their dialog
        // only on empty seats. A lock stops only ordinary users, who then see a fixed toast.
        if (queueInfo.userInfoBean != null) {
            avatarClick(micIndex, micPosition);
        } else if (isManager()) {
            getMvpView().showOwnerClickDialog(micIndex, queueInfo.mRoomMicInfo, micPosition, myUid());
        } else if (queueInfo.mRoomMicInfo.isMicLock()) {
            ToastUtils.show("该麦位已被锁定");
        } else {
            // An ordinary user tapping an unlocked empty seat goes up at once, as themself.
            upMicroPhone(micPosition, String.valueOf(myUid()), false);
        }
    }

    public void lockMicroClick(int micIndex, int micPosition) {
        // Tapping a locked seat acts exactly like tapping any other seat.
        microPhonePositionClick(micIndex, micPosition);
    }

    /** The card of the seat's user, with the actions the signed-in user may take on them. */
    public void avatarClick(int micIndex, int micPosition) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (queueInfo == null || queueInfo.userInfoBean == null || getMvpView() == null) {
            return;
        }
        String userId = queueInfo.userInfoBean.userId;
        // The view builds every possible button keyed by id; the id lists below choose which
        // buttons show and in what order.
        SparseArray<ButtonItem> items = getMvpView().getAvatarButtonItemList(micPosition, queueInfo.userInfoBean, room());
        int[] ids;
        if (String.valueOf(myUid()).equals(userId)) {
            // On one's own seat, the owner's seat (-1) shows only button 4, and any other seat
            // shows 5 and then 4.
            ids = micPosition == -1 ? new int[]{4} : new int[]{5, 4};
        } else if (isManager() && !AvRoomDataManager.get().isRoomOwner(userId)) {
            boolean admin = false;
            // Checks whether the target is in the cached manager list, matching each member's
            // account against userId.
            for (int i = 0; i < AvRoomDataManager.get().mRoomManagerList.size(); i++) {
                admin |= userId.equals(AvRoomDataManager.get().mRoomManagerList.get(i).getAccount());
            }
            // Trace: an admin who is not the owner gets 0; the owner gets 11 for a target who is a
            // manager and 7 for anyone else.
            int managerItem = !AvRoomDataManager.get().isRoomOwner() ? 0 : admin ? 11 : 7;
            // The fourth button depends on the seat: 6 when its mic is muted, 10 when it is not.
            ids = new int[]{1, 4, 2, queueInfo.mRoomMicInfo.isMicMute() ? 6 : 10, managerItem, 8};
        } else {
            ids = new int[]{1, 4};
        }
        List<ButtonItem> list = new ArrayList<>();
        for (int id : ids) {
            // Ids the view did not supply, such as 0, are skipped, so the list may be shorter than
            // ids.
            if (items != null && items.get(id) != null) {
                list.add(items.get(id));
            }
        }
        getMvpView().showMicAvatarClickDialog(list, userId, micPosition);
    }

    public void upMicroPhone(int micPosition, String uid, boolean invited) {
        // uid must be decimal digits, or Long.parseLong throws NumberFormatException; failures are
        // toasted through toastOnFail.
        MicApiInfoManager.getInstance().updateMic(micPosition, "up", Long.parseLong(uid), toastOnFail);
    }

    /** Takes the user off the mic: oneself, or another by the room's manager (8/82 tells them). */
    public void downMicroPhone(long uid, int micPosition, boolean kick) {
        // Anyone may take themself down; taking another user down needs the owner or an admin, and
        // otherwise the call does nothing.
        if (uid == myUid() || isManager()) {
            MicApiInfoManager.getInstance().downMic(uid, toastOnFail);
        }
    }

    public void openMicroPhone(int micPosition) {
        // Mute, unmute, lock and unlock name the seat only and pass 0 as the uid.
        MicApiInfoManager.getInstance().updateMic(micPosition, "unmute", 0, toastOnFail);
    }

    public void closeMicroPhone(int micPosition) {
        MicApiInfoManager.getInstance().updateMic(micPosition, "mute", 0, toastOnFail);
    }

    public void lockMicroPhone(int micPosition, long uid) {
        MicApiInfoManager.getInstance().updateMic(micPosition, "lock", 0, toastOnFail);
    }

    public void unLockMicroPhone(int micIndex, int micPosition) {
        MicApiInfoManager.getInstance().updateMic(micPosition, "unlock", 0, toastOnFail);
    }

    /** Asks the user uid up onto the mic (8/81): their app takes it. */
    public void inviteMicroPhone(long uid, int micPosition) {
        // Sent as a room message through MicApiInfoManager.sendToRoom rather than as a server
        // request, so nothing here confirms that the invitation arrived.
        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, 81);
        invite.uid = uid;
        invite.micPosition = micPosition;
        MicApiInfoManager.sendToRoom(invite);
    }

    /** A member's new profile shows on their seat. */
    public void updateMicUserInfo(UpdateUserAttachment attachment) {
        // A message without user info is ignored.
        if (attachment == null || attachment.userInfo == null) {
            return;
        }
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(
                AvRoomDataManager.get().getMicPosition(attachment.userInfo.getUid()));
        if (queueInfo != null) {
            // Only nick and avatar are copied onto the seat's user, and then the view redraws the
            // seats.
            queueInfo.userInfoBean.nickName = attachment.userInfo.getNick();
            queueInfo.userInfoBean.avatar = attachment.userInfo.getAvatar();
            if (getMvpView() != null) {
                getMvpView().refreshMicPosition();
            }
        }
    }

    /** Hats show on the seats: the seats are read again. */
    public void refreshHatGiftInfo() {
        // Nothing is kept here; the whole seat list is read again through MicApiInfoManager.
        MicApiInfoManager.getInstance().refresh(false);
    }
}
