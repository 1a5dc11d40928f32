/*
 * Fetches a user's gift wall from giftwall/get and passes the target uid and the caller's
 * orderType string through unchanged. The list or failure goes to the attached UserGiftView on the
 * main thread. Each loadGiftWall first cancels the request still in flight, so quick changes of
 * order type show only the last answer. release cancels without starting another.
 */
package com.evdeza.papa.ui.user.fragment;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A user's gift wall from the server.
 */
public class UserGiftPresenter extends BaseMvpPresenter<UserGiftView> {

    interface Api {
        @GET("giftwall/get")
        Observable<ServiceResult<List<GiftWallInfo>>> getGiftWall(@Query("queryUid") String uid, @Query("orderType") String orderType);
    }

    private Disposable request;

    public void loadGiftWall(String uid, String orderType) {
        // Cancelling first keeps an answer for an earlier orderType from arriving after the
        // current one.
        release();
        // The network work runs on the io scheduler and delivery happens on the main thread, where
        // the view may touch widgets.
        request = BaseMvpModel.canCancleExecute(ServiceCreator.create(Api.class).getGiftWall(uid, orderType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new HttpCallback<List<GiftWallInfo>>() {
            @Override
            public void onSuccess(List<GiftWallInfo> data) {
                // The view can be detached by the time the answer comes, and then the answer is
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
     * The request is not cleared, and calling dispose again on it does nothing further.
     */
    public void release() {
        if (request != null) {
            request.dispose();
        }
    }
}
