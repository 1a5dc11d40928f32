/*
 * Loads the exchange mall data through ApiManage and hands the DataBean to the attached
 * IExchMallView's getDataSuccess. On failure the code and message are not passed on, because
 * getDataFail takes no arguments. Nothing is delivered once checkMvpViewNull reports that the view
 * is gone.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.ExchangeMall;

public class ExchMallPresenter extends BaseMvpPresenter<IExchMallView> {

    public void getExchangeMall() {
        ApiManage.getExchangeMall(new HttpCallback<ExchangeMall.DataBean>() {
            @Override
            public void onSuccess(ExchangeMall.DataBean data) {
                if (!checkMvpViewNull()) {
                    getMvpView().getDataSuccess(data);
                }
            }

            // A failure reaches the view too, while one is attached.
            @Override
            public void onFail(int code, String msg) {
                if (!checkMvpViewNull()) getMvpView().getDataFail();
            }
        });
    }

}
