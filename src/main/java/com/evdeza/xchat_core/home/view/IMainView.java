/*
 * Callbacks through which the main screen's presenter reports results: error messages, room info
 * together with a second room id, popup data, plant-tree switch state, youth-mode and newcomer
 * configuration. It also carries requests to exit or minimize the recommendation view and to exit
 * the room.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public interface IMainView extends MvpView {

    /**
     * 显示错误信息提示
     */
    void showErrorMsg(String error);

    /**
     * 请求房间信息成功
     */
    void requestRoomInfoSuccess(RoomInfo roomInfo, long pkRoomId);

    /**
     * 请求房间信息失败
     */
    void requestRoomInfoFaile(int code, String error);

    /**
     * 获取弹窗信息成功
     */
    void getPopupInfoSuccess(PopupInfo popupInfo);

    void exitRecommend();

    void exitRoom();

    void minimizeRecommend();

    void requestPlantTreeStatusSuccess(PlantSwitchBean data);

    /**
     * 请求青少年模式配置成功
     */
    void requestYouthModelConfigSuccess(YouthModelBean youthModelBean);

    void requestNewComerSuccess(NewComerBean newComerBean);

}
