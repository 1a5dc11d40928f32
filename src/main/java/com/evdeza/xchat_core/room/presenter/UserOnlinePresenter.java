/*
 * Asks the server for one page of a room's online users and hands the list, or the failure
 * message, to the attached IUserOnlineView together with the page it asked for. No state is kept
 * between requests.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.view.IUserOnlineView;

import java.util.List;

/** The users in a room, a page at a time. */
public class UserOnlinePresenter extends BaseMvpPresenter<IUserOnlineView> {

    public void getUserOnlineList(long roomUid, int page, int pageSize) {
        ApiManage.requestOnlineUsers(roomUid, page, pageSize, new HttpCallback<List<OnlineChatMember>>() {
            @Override
            public void onSuccess(List<OnlineChatMember> data) {
                // An answer that arrives when no view is attached is dropped. The page is echoed
                // in both answers so the view can tell which request replied.
                if (getMvpView() != null) {
                    getMvpView().onRequestOnlineUsersSuccess(data, page);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onRequestOnlineUsersFail(error, page);
                }
            }
        });
    }
}
