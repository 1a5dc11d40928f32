/*
 * Adapts HttpCallback to a presenter: each answer goes to a success or failure lambda together
 * with the presenter's view. The view is looked up when the answer arrives, not when the request
 * starts. An answer that lands after the view has left is therefore dropped and reaches neither
 * lambda.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.libcommon.callback.HttpCallback;

import java.util.function.BiConsumer;

/**
 * Hands an answer to the presenter's view, while the presenter still has one.
 */
final class ViewCallback<V extends MvpView, T> implements HttpCallback<T> {
    /**
     * A failure gets both the server's code and its message; each caller decides which to pass on.
     */
    interface OnFail<V> {
        void fail(V view, int code, String error);
    }

    private final MvpPresenter<V> presenter;
    private final BiConsumer<V, T> onSuccess;
    private final OnFail<V> onFail;

    private ViewCallback(MvpPresenter<V> presenter, BiConsumer<V, T> onSuccess, OnFail<V> onFail) {
        this.presenter = presenter;
        this.onSuccess = onSuccess;
        this.onFail = onFail;
    }

    static <V extends MvpView, T> ViewCallback<V, T> of(MvpPresenter<V> presenter, BiConsumer<V, T> onSuccess,
                                                      OnFail<V> onFail) {
        return new ViewCallback<>(presenter, onSuccess, onFail);
    }

    @Override
    public void onSuccess(T data) {
        V view = presenter.getMvpView();
        if (view != null) {
            onSuccess.accept(view, data);
        }
    }

    @Override
    public void onFail(int code, String error) {
        V view = presenter.getMvpView();
        if (view != null) {
            onFail.fail(view, code, error);
        }
    }
}
