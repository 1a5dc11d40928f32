/*
 * Receives MyDecorationsPresent's answers: a profile, a bought decoration, and the new profile
 * after a decoration is put on or taken off, plus each failure.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.user.bean.UserInfo;

public interface MyDecorationsView extends MvpView {
    void buyDecorationSuccess(Decoration decoration);

    void showErrorInfo(int code, String message);

    /** Code 403: not enough gold. */
    void buyDecorationFailed(int code, String message);

    void requestUserInfoSuccess(UserInfo userInfo);

    /** userDecorationUse 0: now in use; 1: taken off. */
    void changeDecorationStateSuccess(UserInfo userInfo, int userDecorationUse);

    /**
     * Only the message arrives; the presenter drops the code.
     */
    void changeDecorationStateFailed(String message);
}
