/*
 * Answers of a paged room-member request: the members of one page, or a failure message, each with
 * the page that was asked for.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.IMvpBaseView;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public interface IRoomInviteView extends IMvpBaseView {

    void onRequestMemberByPageSuccess(List<OnlineChatMember> members, int page);

    void onRequestChatMemberByPageFail(String message, int page);
}
