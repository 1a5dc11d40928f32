/*
 * Drives the current user's own room and a paged list of personal rooms for an
 * IHomePersonalRoomView. requestOpenRoom looks up the user's room and, when the result is not
 * valid, falls through to openRoom, which asks the server to put the user into their own room.
 * requestExitRoom leaves the current room first and calls openRoom only after that succeeds. Every
 * callback checks that a view is still attached before reporting, so results arriving after detach
 * are dropped.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.view.IHomePersonalRoomView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class HomePersonalRoomPresenter extends BaseMvpPresenter<IHomePersonalRoomView> {


    private final AvRoomModel avRoomModel = new AvRoomModel();

    /**
     * 开启房间模式
     */
    private void openRoom() {

        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The current uid is passed as both ids, so the user enters the room they own. On success
        // only the uid is reported to the view; the returned RoomInfo is not used.
        ApiManage.requestUserRoomIn(uid, uid, "", -1, new HttpCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showFaileInfo(error);
                }
            }

            @Override
            public void onSuccess(RoomInfo result) {

                if (getMvpView() != null) {
                    getMvpView().inMyselfRoomSuccess(uid);
                }

            }
        });
    }


    /**
     * 请求退出房间
     */
    public void requestExitRoom() {

        avRoomModel.exitRoom(new HttpCallback<String>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showFaileInfo(error);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Opening happens only after the exit succeeds; a failed exit reports the error
                // and never opens.
                openRoom();
            }
        });
    }

    /**
     * 请求自己的房间
     */
    public void requestOpenRoom() {

        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

        ApiManage.requestRoomInfo(uid, new HttpCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showFaileInfo(error);
                }
            }

            @Override
            public void onSuccess(RoomInfo result) {

                // When result.isValid() is false, the view gets no success call and openRoom is
                // tried instead.
                if (result.isValid()) {
                    if (getMvpView() != null) {
                        getMvpView().requestOpenRoomSuccess(result);
                    }
                } else {
                    openRoom();
                }

            }
        });

    }

    /**
     * 分页请求个人房间列表
     */
    public void requestRooms(final int page, int pageSize) {
        // page is final and handed back with the list, so the view knows which page the rooms
        // belong to.
        ApiManage.getPersonRooms(page, pageSize, new HttpCallback<List<HomeRoom>>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomsFaile(code, error);
                }
            }

            @Override
            public void onSuccess(List<HomeRoom> roomInfos) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomsSuccess(roomInfos, page);
                }
            }
        });
    }
}
