/*
 * A reusable transformer for Single.compose. subscribeOn moves the upstream work, such as the
 * network call, onto the io scheduler. observeOn moves only the downstream success and error
 * callbacks onto the main thread.
 */
package com.evdeza.xchat_core.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers its answer on the main thread.
 */
public class Transformer<T> implements SingleTransformer<T, T> {

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
