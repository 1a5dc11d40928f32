/*
 * Extends IRoomFragmentView with callbacks for mic-seat avatar and owner click dialogs, room info
 * and top-three user results, mic position refresh, charm value requests, clearing and tab
 * display, and box switch info.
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
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

public interface IPapaFragmentRoomView extends IRoomFragmentView {

    void showMicAvatarClickDialog(List<ButtonItem> menuItemList, String roomUid,int micUid);

    void showOwnerClickDialog(int micPosition, RoomMicInfo roomMicInfo, int isManagerClick, long currentUid);

    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void getTopThreeSuccess(List<UserInfo> item);

    void refreshMicPosition();

    /**
     * Unlike the other members this returns data: the view builds avatar menu items for a seat
     * position, its user and the room.
     */
    SparseArray<ButtonItem> getAvatarButtonItemList(int onMicPosition, MicUserInfoBean micUserInfo, RoomInfo roomInfo);

    void requestCharmValueSuccess();

    void clearCharmValueSuccess(RequestCharmSwitch requestCharmSwitch);

    void clearCharmValueFaile(int errnum, String errmsg);

    void showCharmValueTabSuccess(boolean open);

    void requestBoxSwitchInfoSuccess(BoxInfo value);
}
