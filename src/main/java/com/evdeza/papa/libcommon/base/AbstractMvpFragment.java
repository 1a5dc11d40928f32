/*
 * Ties a fragment to an MvpPresenter and to RxLifecycle. Each lifecycle callback pushes its
 * FragmentEvent into one BehaviorSubject, which lifecycle(), bindUntilEvent and bindToLifecycle
 * all read, so bound streams end at the matching event. The presenter is made lazily on the first
 * getMvpPresenter() call through MvpPresenter.create, started once in onCreate and ended once in
 * onDestroy. A flag keeps those two calls paired.
 */
package com.evdeza.papa.libcommon.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Fragment that creates the presenter its annotation names, keeps it for its whole life and
 * offers RxLifecycle binding to its own lifecycle.
 */
public abstract class AbstractMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements LifecycleProvider<FragmentEvent> {
    /**
     * BehaviorSubject replays the latest event, so a stream bound after onResume still sees
     * RESUME, and bindToLifecycle can pick PAUSE as its end.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private P mMvpPresenter;
    /**
     * This is true between onCreatePresenter and onDestroyPresenter, so neither runs twice for one
     * creation.
     */
    private boolean presenterCreated;

    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        // create returns null when the fragment's classes name no presenter, so each call retries
        // the lookup and callers must allow null.
        if (mMvpPresenter == null) {
            mMvpPresenter = MvpPresenter.create((V) this);
        }
        return mMvpPresenter;
    }

    /**
     * Same lazy creation as getMvpPresenter.
     */
    public P getPresenter() {
        return getMvpPresenter();
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() keeps callers from pushing events into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // If nothing asked for the presenter earlier, getMvpPresenter() creates it here, so
        // onCreatePresenter sees a presenter that already has its view attached.
        if (getMvpPresenter() != null && !presenterCreated) {
            presenterCreated = true;
            mMvpPresenter.onCreatePresenter(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events go out before the super call, so bound work is disposed while the
        // fragment is still in the state being left.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // The presenter object is kept; onDestroyPresenter detaches its view, and resetting the
        // flag lets a later onCreate start it again.
        if (mMvpPresenter != null && presenterCreated) {
            presenterCreated = false;
            mMvpPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
