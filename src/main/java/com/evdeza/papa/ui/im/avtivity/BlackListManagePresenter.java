/*
 * queryBlackList takes the blacklist's account ids from the IM SDK, then fetches their profiles
 * through UserService. It reports either the profile list or an error to the attached view, so
 * both outcomes reach the view through the same two methods.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * Reads the signed-in user's IM blacklist with the profiles of its accounts.
 */
public class BlackListManagePresenter extends BaseMvpPresenter<BlackListManageView> {

    public void queryBlackList() {
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();
        // The profiles arrive asynchronously in this callback, not from queryBlackList itself.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> infos) {
                // The view may have detached while the fetch ran; in that case the result goes
                // nowhere.
                if (getMvpView() != null) {
                    getMvpView().onQueryBlackListSuccess(infos);
                }
            }

            @Override
            public void onFailed(int code) {
                // A failure code is wrapped in an exception that carries it, so code 408, for
                // example, reaches the view as "IM error 408" through the same path as an
                // exception.
                onException(new IllegalStateException("IM error " + code));
            }

            @Override
            public void onException(Throwable exception) {
                if (getMvpView() != null) {
                    getMvpView().onQueryblackListFail(exception);
                }
            }
        });
    }
}
