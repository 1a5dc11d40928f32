/*
 * Callbacks a presenter drives for the personal room home page: opening or entering one's own
 * room, room lists by page number, and failures with or without a code.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IHomePersonalRoomView extends MvpView {

    void showFaileInfo(String message);

    void requestOpenRoomSuccess(RoomInfo roomInfo);

    void inMyselfRoomSuccess(long uid);

    void requestRoomsSuccess(List<HomeRoom> rooms, int page);

    void requestRoomsFaile(int code, String msg);
}
