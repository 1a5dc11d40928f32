/*
 * Callbacks that UserGiftPresenter uses to hand the gift wall list, or an error code and message,
 * to the screen.
 */
package com.evdeza.papa.ui.user.fragment;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;

import java.util.List;

public interface UserGiftView extends MvpView {
    void requestFaile(int code, String message);

    void requestSuccess(List<GiftWallInfo> list);
}
