/*
 * Base presenter holding a screen reference and a one-shot destroyed signal. create() finds the
 * presenter class from annotations on the screen's class chain, builds it with its no-argument
 * constructor and attaches the screen. onDestroyPresenter clears the screen and fires the signal
 * that ends streams composed with bindToLifecycle.
 */
package com.evdeza.papa.libcommon.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.base.factory.CreatePresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Presenter of one MVP screen. The view is attached from creation until onDestroyPresenter, so
 * callbacks that arrive later see getMvpView() == null.
 */
public class MvpPresenter<V extends MvpView> {
    protected V mMvpView;
    /**
     * This emits true once, on destroy, and RxLifecycle.bind ends bound streams on that first
     * emission.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    public V getMvpView() {
        return mMvpView;
    }

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void onCreatePresenter(@Nullable Bundle bundle) {
    }

    public void onDestroyPresenter() {
        // The view is cleared before the signal fires, so anything reacting to it already sees
        // null.
        mMvpView = null;
        destroyed.onNext(true);
    }

    /**
     * Ends the stream it is composed into when the presenter is destroyed.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(destroyed);
    }

    /**
     * Creates the presenter that the screen's @PresenterBinding or @CreatePresenter names and
     * attaches the screen to it; null when the screen names none.
     */
    @SuppressWarnings("unchecked")
    public static <V extends MvpView, P extends MvpPresenter<V>> P create(V view) {
        Class<?> presenterClass = null;
        // The walk goes from the concrete class up to Object and stops at the first class carrying
        // either annotation, so a subclass's annotation overrides its parent's.
        for (Class<?> c = view.getClass(); c != null && presenterClass == null; c = c.getSuperclass()) {
            PresenterBinding binding = c.getAnnotation(PresenterBinding.class);
            CreatePresenter create = c.getAnnotation(CreatePresenter.class);
            // When one class carries both annotations, PresenterBinding wins.
            presenterClass = binding != null ? binding.value() : create != null ? create.value() : null;
        }
        if (presenterClass == null) {
            return null;
        }
        try {
            // A presenter without a reachable no-argument constructor fails here, and the
            // reflection error is rethrown as IllegalStateException.
            P presenter = (P) presenterClass.getDeclaredConstructor().newInstance();
            presenter.attachMvpView(view);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + presenterClass.getName(), e);
        }
    }
}
