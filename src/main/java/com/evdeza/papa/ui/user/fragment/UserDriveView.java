/*
 * Callbacks that UserDrivePresenter uses to hand a user's car list, or an error code and message,
 * to the screen.
 */
package com.evdeza.papa.ui.user.fragment;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;

import java.util.List;

public interface UserDriveView extends MvpView {
    void requestFaile(int code, String message);

    void requestSuccess(List<UserDressUpInfoBean> list);
}
