/*
 * Drives the room home screen: getData loads the banners and tab labels, and the other methods
 * take the logged-in user into a room. requestOpenRoom looks up the user's room info and either
 * passes it to the view or, when it is not valid, joins the user's own room. requestExitRoom
 * leaves the current room through AvRoomModel and then joins the user's own room the same way.
 * Every room join uses the current uid from IAuthCore.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.bean.RoomIndex;
import com.evdeza.xchat_core.home.view.IRoomView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class RoomPresenter extends BaseMvpPresenter<IRoomView> {

    /**
     * Set while a getData request is in flight and cleared in both callbacks, so a new load is
     * allowed after any response.
     */
    private boolean isLoading = false;
    private final AvRoomModel avRoomModel = new AvRoomModel();

    public void getData() {
        // A second call while a request is pending is ignored, not queued.
        if (isLoading) return;
        isLoading = true;
        ApiManage.requestRoomIndex(new HttpCallback<RoomIndex>() {
            @Override
            public void onFail(int code, String error) {
                isLoading = false;
                // The toast is shown even when the view has already been detached.
                ToastUtils.showToast("请求失败");
                if (checkMvpViewNull()) {
                    return;
                }
                getMvpView().loadFail();
            }

            @Override
            public void onSuccess(RoomIndex roomIndex) {
                isLoading = false;
                if (checkMvpViewNull()) {
                    return;
                }
                getMvpView().setBanner(roomIndex.banners);
                getMvpView().setTab(roomIndex.labels);
            }
        });
    }

    /**
     * 退出房间
     */
    public void requestExitRoom() {
        avRoomModel.exitRoom(new HttpCallback<String>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(String s) {
                openRoom();
            }
        });
    }

    /**
     * 查询首页房间的信息
     */
    public void requestOpenRoom() {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        ApiManage.requestRoomInfo(uid, new HttpCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(RoomInfo data) {
                // When the view is detached and the data is valid, nothing happens. An invalid
                // result always falls through to openRoom, whether or not a view is attached.
                if (getMvpView() != null && data.isValid()) {
                    getMvpView().requestOpenRoomSuccess(data);
                    return;
                }
                if (!data.isValid()) openRoom();
            }
        });
    }

    private void openRoom() {
        // The user's own uid serves as the room id, so this enters the room owned by the current
        // user, and the view receives that same id.
        long roomId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        ApiManage.requestUserRoomIn(roomId, roomId, "", -1L, new HttpCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().inMyselfRoomSuccess(roomId);
                }
            }
        });
    }
}
