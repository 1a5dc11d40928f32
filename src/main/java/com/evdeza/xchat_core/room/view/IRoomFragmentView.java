/*
 * Callbacks a room presenter drives on the screen: dialogs for taps on mic avatars, room info, mic
 * refreshes, charm values and the box switch.
 */
package com.evdeza.xchat_core.room.view;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.base.IMvpBaseView;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

/** What both room screens (normal and PK) show for RoomFragmentPresenter. */
public interface IRoomFragmentView extends IMvpBaseView {

    void showMicAvatarClickDialog(List<ButtonItem> menuItemList, String userId, int micPosition);

    void showOwnerClickDialog(int micIndex, RoomMicInfo roomMicInfo, int micPosition, long currentUid);

    /**
     * The view is asked, not told: it builds the menu buttons for an avatar tap from the mic
     * position, its user and the room, and returns them keyed by an int.
     */
    SparseArray<ButtonItem> getAvatarButtonItemList(int micPosition, MicUserInfoBean micUserInfo, RoomInfo roomInfo);

    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void refreshMicPosition();

    void requestCharmValueSuccess();

    /**
     * Clearing charm values answers with the new switch state, or with the server's code and
     * message on failure.
     */
    void clearCharmValueSuccess(RequestCharmSwitch requestCharmSwitch);

    void clearCharmValueFaile(int code, String message);

    void showCharmValueTabSuccess(boolean open);

    void requestBoxSwitchInfoSuccess(BoxInfo boxInfo);
}
