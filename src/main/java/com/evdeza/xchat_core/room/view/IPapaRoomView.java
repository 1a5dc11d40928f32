/*
 * Room screen callbacks for entering, blacklist refusal, exiting with the room that was left, and
 * loading room info or its failure message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.IMvpBaseView;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public interface IPapaRoomView extends IMvpBaseView {

    //进入房间
    void enterRoomSuccess();

    void enterRoomFail(int code, String error);

    //黑名单用户进入房间错误
    void showBlackEnterRoomView();

    //退出房间
    void exitRoom(RoomInfo roomInfo);

    //房间信息
    void requestRoomInfoSuccessView(RoomInfo info);

    void requestRoomInfoFailView(String message);
}
