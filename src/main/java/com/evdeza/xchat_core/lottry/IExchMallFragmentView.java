/*
 * Callbacks ExchMallFragmentPresenter uses to report a flower exchange's outcome.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;

public interface IExchMallFragmentView extends MvpView {

    public void exchangeSuccess();

    public void exchangeFail(int code, String msg);

}
