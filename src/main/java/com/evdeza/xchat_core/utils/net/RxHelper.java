/*
 * Turns a request for a ServiceResult envelope into a Single of its data. The envelope is checked
 * inside flatMap after the io work, and both the data and any error are then delivered on the main
 * thread.
 */
package com.evdeza.xchat_core.utils.net;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Runs the request on io and hands its data to the main thread. With checkSuccess a failed
     * envelope becomes an error (BalanceNotEnoughExeption for code 2103, else an Exception with the
     * server's message); without it the data of a failed envelope is passed on when it has some.
     * An envelope without data is an error either way.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult(boolean checkSuccess) {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    // For example, code 500 with data X yields X when checkSuccess is false and an
                    // error when it is true. Code 2103 yields BalanceNotEnoughExeption, and any
                    // other code yields a plain Exception with the server's message.
                    if (!result.isSuccess() && (checkSuccess || result.getData() == null)) {
                        return Single.<T>error(result.getCode() == BalanceNotEnoughExeption.CODE
                                ? new BalanceNotEnoughExeption(result.getMessage())
                                : new Exception(result.getMessage()));
                    }
                    // A successful envelope with null data also lands here. A Single cannot emit
                    // null, so a missing body becomes an error instead.
                    if (result.getData() == null) {
                        return Single.<T>error(new Exception("服务器没有返回数据"));
                    }
                    return Single.just(result.getData());
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
