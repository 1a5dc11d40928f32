/*
 * Results MinePresenter pushes back to the profile page: the viewed user's info, the follow status
 * and its update, the room the user is playing in, and errors with a status code.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * The profile page (MineFragment) as MinePresenter reports to it.
 */
public interface IMineFragmentView extends MvpView {
    void requestUserInfoSuccess(UserInfo info);

    void requestIsFollowSuccess(boolean isFollow);

    void requestUpdateFollowStatusSuccess(String status);

    void requestUserPlayingRoonSuccess(RoomInfo info);

    void showErrorInfo(int status, String msg);
}
