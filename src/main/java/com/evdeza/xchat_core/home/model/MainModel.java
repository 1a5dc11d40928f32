/*
 * Fetches the sign-in popup for a uid through the shared ApiManage service. The request runs on
 * the io scheduler and the envelope is delivered on the main thread; callers test isSuccess
 * themselves.
 */
package com.evdeza.xchat_core.home.model;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.PopupInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainModel {

    public Single<ServiceResult<PopupInfo>> getPopupInfo(long uid) {
        return ApiManage.getServiceInstance().getPopupInfo(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
