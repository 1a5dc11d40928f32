/*
 * Presenter base that ties CoreManager registration to the presenter lifecycle. It registers after
 * the base creation step has run and unregisters after the base destruction step has run.
 */
package com.evdeza.xchat_core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class BaseMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    /**
     * Returns true when no view is attached, so callers can check before touching the view.
     */
    public boolean checkMvpViewNull() {
        return getMvpView() == null;
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle bundle) {
        super.onCreatePresenter(bundle);
        //CoreManager需要在此注册
        CoreManager.register(this);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        //CoreManager需要在此反注册
        CoreManager.unregister(this);
    }
}
