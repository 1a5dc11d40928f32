/*
 * Receives the prize list LuckyGiftFragmentPresenter loads for the current user, or a failure
 * signal.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import java.util.List;

public interface ILuckyGiftFragmentView extends MvpView {

    public void loadDataSuccess(List<PrizeInfo> info);

    public void loadDataFail();

}
