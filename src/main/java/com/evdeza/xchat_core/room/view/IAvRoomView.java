/*
 * Room screen callbacks: enter success, failure with code and message, blacklist refusal, exit
 * with the room left, and room info result.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.IMvpBaseView;
import com.evdeza.xchat_core.room.bean.RoomInfo;

public interface IAvRoomView extends IMvpBaseView {

    void enterRoomSuccess();

    void enterRoomFail(int code, String error);
    //黑名单用户进入房间错误
    void showBlackEnterRoomView();

    void exitRoom(RoomInfo roomInfo);

    void requestRoomInfoSuccessView(RoomInfo info);

    void requestRoomInfoFailView(String message);
}
