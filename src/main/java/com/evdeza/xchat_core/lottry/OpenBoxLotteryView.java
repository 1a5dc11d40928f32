/*
 * The callbacks carry no error details: a failed box opening is reported only through openBoxFail,
 * with no code or message.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;

/** View of OpenBoxLotteryPresenter: the key count, and the outcome of opening a box. */
public interface OpenBoxLotteryView extends MvpView {
    void openBoxFail();

    void openBoxSuccess(OpenBoxResult result);

    void requestKeySuccess(KeyInfo keyInfo);
}
