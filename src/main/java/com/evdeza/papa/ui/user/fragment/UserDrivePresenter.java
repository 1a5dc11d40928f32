/*
 * Fetches a user's car list from user/cars and hands the result or failure to the attached
 * UserDriveView on the main thread. loadCarList cancels any request still running before it starts
 * a new one. release cancels the current one. Together these let only the latest response reach
 * the view.
 */
package com.evdeza.papa.ui.user.fragment;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A user's cars from the server.
 */
public class UserDrivePresenter extends BaseMvpPresenter<UserDriveView> {

    interface Api {
        @GET("user/cars")
        Observable<ServiceResult<List<UserDressUpInfoBean>>> getCars(@Query("queryUid") String uid);
    }

    private Disposable request;

    public void loadCarList(String uid) {
        // Disposing the earlier request first stops an older, slower response from overwriting a
        // newer list.
        release();
        // The call runs on the io scheduler and the callbacks run on the main thread, because the
        // view updates widgets.
        request = BaseMvpModel.canCancleExecute(ServiceCreator.create(Api.class).getCars(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new HttpCallback<List<UserDressUpInfoBean>>() {
            @Override
            public void onSuccess(List<UserDressUpInfoBean> data) {
                // The view may detach while the request runs, so with no view the result is
                // dropped.
                if (getMvpView() != null) {
                    getMvpView().requestSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestFaile(code, error);
                }
            }
        });
    }

    /**
     * Disposing a request that has already finished is harmless, so this can run any number of
     * times. A null request means nothing has been loaded yet.
     */
    public void release() {
        if (request != null) {
            request.dispose();
        }
    }
}
