package com.evdeza.xchat_core.manager;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the models: runs a server request and reports its envelope to an HttpCallback.
 */
public class BaseMvpModel {
    public static final int ERROR_NETWORK = -1;

    /**
     * Returns the subscription so that the caller can cancel the request.
     */
    public static <T> Disposable canCancleExecute(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        return request.subscribe(result -> {
            if (callback == null) {
                return;
            }
            if (result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                callback.onFail(result.getCode(), result.getMessage());
            }
        }, error -> {
            if (callback != null) {
                callback.onFail(ERROR_NETWORK, "网络错误,请稍后再试...");
            }
        });
    }

    public static <T> void execute(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        canCancleExecute(request, callback);
    }
}
