/*
 * Posts a flower exchange for the given diamond count through ApiManage and reports the outcome to
 * the attached IExchMallFragmentView. On success it calls exchangeSuccess and ignores the returned
 * ExchangeResult; on failure it passes on the server code and message. Results that arrive after
 * the view detaches are dropped.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.ExchangeResult;

public class ExchMallFragmentPresenter extends BaseMvpPresenter<IExchMallFragmentView> {

    public void postFlowerExchange(int diamonds) {
        ApiManage.postFlowerExchange(diamonds, new HttpCallback<ExchangeResult>() {
            @Override
            public void onSuccess(ExchangeResult data) {
                if (!checkMvpViewNull()) {
                    getMvpView().exchangeSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!checkMvpViewNull()) {
                    getMvpView().exchangeFail(code, msg);
                }
            }
        });
    }

}
