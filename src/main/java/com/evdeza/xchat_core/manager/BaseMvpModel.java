/*
 * Turns a server call that yields a ServiceResult envelope into HttpCallback calls. A successful
 * envelope hands its data to onSuccess, and a failed one hands its code and message to onFail. A
 * stream error reports ERROR_NETWORK with a fixed message. request adds the thread switch, running
 * the call on io and delivering on the main thread, and routes failures to CoreManager client
 * notifications.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.function.Consumer;

/**
 * Base of the models: runs a server request and reports its envelope to an HttpCallback.
 */
public class BaseMvpModel {
    public static final int ERROR_NETWORK = -1;

    /**
     * Returns the subscription so that the caller can cancel the request.
     */
    public static <T> Disposable canCancleExecute(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        // Subscribing starts the request at once. The threads are whatever the passed Observable
        // chooses, so canCancleExecute and execute do not move work off the caller's thread
        // themselves.
        return request.subscribe(result -> {
            // With a null callback the request still runs, but its result is dropped.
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

    /**
     * The Disposable is dropped, so this request cannot be cancelled and runs to its end.
     */
    public static <T> void execute(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        canCancleExecute(request, callback);
    }

    /**
     * Runs the request off the main thread; its data goes to onData, a failure's message to the
     * client method failMethod of the client class (none when null).
     */
    public static <T> void request(Single<ServiceResult<T>> call, Consumer<T> onData, Class<?> client, String failMethod) {
        execute(call.toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new HttpCallback<T>() {
                    @Override
                    public void onSuccess(T data) {
                        onData.accept(data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // With a null failMethod, failures are silent and onData is not called.
                        if (failMethod != null) {
                            CoreManager.notifyClients(client, failMethod, error);
                        }
                    }
                });
    }
}
