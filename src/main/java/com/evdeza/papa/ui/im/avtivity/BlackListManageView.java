/*
 * Callbacks a presenter calls on the blacklist screen: one with the NIM users the query found, one
 * with its error.
 */
package com.evdeza.papa.ui.im.avtivity;

import com.evdeza.papa.libcommon.base.MvpView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * The IM blacklist screen.
 */
public interface BlackListManageView extends MvpView {
    void onQueryblackListFail(Throwable e);

    void onQueryBlackListSuccess(List<NimUserInfo> nimUserInfos);
}
