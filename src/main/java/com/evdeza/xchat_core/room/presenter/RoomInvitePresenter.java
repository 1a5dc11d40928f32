/*
 * Loads one page of a room's online users and removes anyone already seated on a mic before
 * handing the page to an IRoomInviteView. Seated users come from the shared AvRoomDataManager mic
 * queue map; the page number is echoed to the view on success and on failure.
 */
package com.evdeza.xchat_core.room.presenter;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.view.IRoomInviteView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 邀请上麦，房间邀请列表
 *
 */
public class RoomInvitePresenter extends BaseMvpPresenter<IRoomInviteView>  {

    /**
     * 拉取房间在线用户列表
     */
    public void getUserOnlineList(long roomId, int page) {
        // Pages are requested 100 users at a time.
        ApiManage.requestOnlineUsers(roomId, page, 100, new HttpCallback<List<OnlineChatMember>>() {
            @Override
            public void onSuccess(List<OnlineChatMember> data) {
                // 过滤麦上用户
                SparseArray<RoomQueueInfo> micMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                if (micMemberMap != null) {
                    int size = micMemberMap.size();
                    if (size > 0) {
                        // Matches are collected first and removed after the loops, so the list is
                        // not changed while it is iterated.
                        List<OnlineChatMember> filterData = new ArrayList<>();
                        for (OnlineChatMember member : data) {
                            for (int i = 0; i < size; i++) {
                                MicUserInfoBean userInfoBean = micMemberMap.valueAt(i).userInfoBean;
                                // Empty seats carry no user info and are skipped.
                                if (userInfoBean == null) {
                                    continue;
                                }
                                String key = userInfoBean.userId;
                                // Seats keep user ids as text, so each member uid is converted
                                // before comparing. Example: seats holding 7 and 9 with online
                                // uids 5 and 7 leave only 5.
                                if (key.equals(String.valueOf(member.uid))) {
                                    filterData.add(member);
                                }
                            }
                        }
                        data.removeAll(filterData);
                    }
                }

                if (getMvpView() != null) {
                    getMvpView().onRequestMemberByPageSuccess(data, page);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onRequestChatMemberByPageFail(error, page);
                }
            }
        });
    }

}
