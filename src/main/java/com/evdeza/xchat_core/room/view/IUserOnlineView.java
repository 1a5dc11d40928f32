/*
 * Receives UserOnlinePresenter's answers: one page of online users, or the failure message, each
 * tagged with the page requested.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.IMvpBaseView;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public interface IUserOnlineView extends IMvpBaseView {

    void onRequestOnlineUsersSuccess(List<OnlineChatMember> members, int page);

    void onRequestOnlineUsersFail(String message, int page);
}
