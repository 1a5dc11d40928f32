/*
 * Receives SearchFriendPresent's list pages and the outcomes of its decoration gifts.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

public interface SearchFriendView extends MvpView {
    /** empty: the list type (0 fans, 1 followed, 2 search); isSearch: a keyword was given. */
    void getListFail(int empty, boolean isSearch);

    /**
     * page, empty and isSearch repeat the request's values, so a reply can be put into its own
     * list even when it arrives late.
     */
    void getListSuccess(int page, List<UserInfo> data, int empty, boolean isSearch);

    /** Code 403: not enough gold. */
    void sendDecorationFail(int code, String msg);

    void sendDecorationSuccess(UserInfo who);
}
