/*
 * Adapts RxJava's SingleObserver to a success/fail pair, turning any error into a RequestError.
 * onSubscribe keeps nothing, so this class gives no way to dispose the request.
 */
package com.evdeza.xchat_core;

import com.evdeza.xchat_core.bean.response.RequestError;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Receives one request's result: onSuccess with the value, or onFail with the error.
 */
public abstract class OldHttpObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // HTTP errors keep their status code, for example 404. Any other throwable gets -1.
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onFail(new RequestError(code, e.getMessage(), e));
    }

    @Override
    public abstract void onSuccess(T t);

    public abstract void onFail(RequestError error);
}
