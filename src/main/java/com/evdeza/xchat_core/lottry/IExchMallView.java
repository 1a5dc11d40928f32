package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.ExchangeMall;

/**
 * Receives exchange mall data, or getDataFail when ExchMallPresenter could not load it.
 */
public interface IExchMallView extends MvpView {

    public void getDataSuccess(ExchangeMall.DataBean dataBean);

    public void getDataFail();

}
