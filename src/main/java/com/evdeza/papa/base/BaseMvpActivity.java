/*
 * Creates the presenter lazily through MvpPresenter.create on the first getMvpPresenter call.
 * onCreate runs onCreatePresenter before super.onCreate, so the presenter is ready before
 * BaseActivity sets up. presenterCreated keeps create and destroy calls paired.
 */
package com.evdeza.papa.base;

import android.app.Activity;
import android.os.Bundle;

import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;

/**
 * Activity that creates the presenter its annotation names in onCreate and destroys it in
 * onDestroy.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity {
    protected Activity activity;
    private P mMvpPresenter;
    private boolean presenterCreated;

    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        if (mMvpPresenter == null) {
            // The cast assumes the subclass implements V.
            mMvpPresenter = MvpPresenter.create((V) this);
        }
        return mMvpPresenter;
    }

    public P getPresenter() {
        return getMvpPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        // presenterCreated stops a second onCreatePresenter on the same instance.
        if (getMvpPresenter() != null && !presenterCreated) {
            presenterCreated = true;
            mMvpPresenter.onCreatePresenter(savedInstanceState);
        }
        // Runs after the presenter is created, so BaseActivity's setup can already use it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mMvpPresenter != null && presenterCreated) {
            // Cleared first, so a repeated onDestroy does not destroy the presenter twice.
            presenterCreated = false;
            mMvpPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    public void dismissDialog() {
        getDialogManager().dismissDialog();
    }
}
