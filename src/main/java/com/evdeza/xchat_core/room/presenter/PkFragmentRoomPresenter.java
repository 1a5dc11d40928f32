/*
 * Adds the PK room's reads to RoomFragmentPresenter: whether PK is on and the two teams' scores.
 * Each answer, success or failure, goes to the view with its code and text when a view is
 * attached. The owner's end of a PK is followed by a fresh read of the PK state. Charm clearing
 * prefers the current room over the id the caller passes.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.api.RoomApi;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.view.IPkFragmentRoomView;

/** The PK room screen (PKRoomFragment): the room's actions and the PK state and scores. */
public class PkFragmentRoomPresenter extends RoomFragmentPresenter<IPkFragmentRoomView> {

    /**
     * Both outcomes reach the view only while it is attached; a detached screen drops them, and
     * nothing is toasted.
     */
    public void requestFindPkSwitch(long roomId) {
        RoomApi.findPkSwitch(roomId, new HttpCallback<FindPkSwitchBean>() {
            @Override
            public void onSuccess(FindPkSwitchBean data) {
                if (getMvpView() != null) {
                    getMvpView().requestFindPkSwitchSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestFindPkSwitchFaile(code, error);
                }
            }
        });
    }

    public void requestPkRoomTopInfo(long roomId) {
        // The scores go to the view whole; a failure passes its code and text rather than
        // toasting.
        RoomApi.requestPkRoomTop(roomId, new HttpCallback<FindPkRankingListBean>() {
            @Override
            public void onSuccess(FindPkRankingListBean data) {
                if (getMvpView() != null) {
                    getMvpView().requestPkRoomTopInfoSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestPkRoomTopInfoFaile(code, error);
                }
            }
        });
    }

    /** Clears the charm values of the room (the current one, whichever id is passed). */
    public void clearCharmValue(long roomId) {
        // Falls back to the passed id only when there is no current room.
        clearCharm(room() == null ? roomId : room().getUid());
    }

    /** The owner ends the PK; the PK state is read again. */
    public void endPk() {
        // On success the PK state is fetched again with the current room's id, so the view gets
        // the state after the change; a failure only toasts.
        ApiManage.request(ApiManage.getServiceInstance().roomOwnerSetPkSwitch(), callback(data -> {
            // If the room was left meanwhile, nothing is re-read.
            if (room() != null) {
                requestFindPkSwitch(room().getRoomId());
            }
        }));
    }
}
