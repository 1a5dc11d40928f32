/*
 * Answers of loading the personal blacklist and of removing one user from it. A successful removal
 * names the removed uid.
 */
package com.evdeza.xchat_core.setting;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * The personal blacklist screen.
 */
public interface PersonalBlacksView extends MvpView {
    void requestBlackMembersSuccess(List<UserInfo> blackList);

    void requestBlackMembersFail();

    void removeBlackMemberSuccess(long uid);

    void removeBlackMemberFail();
}
