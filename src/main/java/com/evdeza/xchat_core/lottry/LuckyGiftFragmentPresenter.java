/*
 * Fetches the lucky prize list for the signed-in user and passes it to the attached
 * ILuckyGiftFragmentView. getData reads the current uid from the auth core each time it is called.
 * It sends that uid with the caller's type to RoomApi.getLuckyPrize. It then forwards either the
 * list or a failure signal, and drops both if no view is attached.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.RoomApi;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class LuckyGiftFragmentPresenter extends BaseMvpPresenter<ILuckyGiftFragmentView> {

    public void getData(int type) {
        RoomApi.getLuckyPrize(CoreManager.getCore(IAuthCore.class).getCurrentUid(), type, new HttpCallback<List<PrizeInfo>>() {
            @Override
            public void onFail(int code, String msg) {
                if (!checkMvpViewNull()) {
                    getMvpView().loadDataFail();
                }
            }

            @Override
            public void onSuccess(List<PrizeInfo> data) {
                if (!checkMvpViewNull()) {
                    getMvpView().loadDataSuccess(data);
                }
            }
        });
    }

}
