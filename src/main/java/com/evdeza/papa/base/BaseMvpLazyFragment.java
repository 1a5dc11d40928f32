/*
 * Base fragment for pager-style MVP pages that loads data when the page is shown and releases it
 * when the page is hidden or stopped. A lazyLoad argument of false turns this off: data is then
 * loaded in onActivityCreated and released in onDestroyView. wasVisible records that the page has
 * been shown with a view, and listening records that it is active since its last load.
 * setUserVisibleHint, onStart and onStop update these flags and call loadData or releaseData.
 */
package com.evdeza.papa.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.AbstractMvpFragment;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.papa.utils.ToastUtils;

public abstract class BaseMvpLazyFragment<V extends MvpView,P extends MvpPresenter<V>> extends AbstractMvpFragment<V,P> implements ConnectivityObserver, FragmentManager.OnBackStackChangedListener {

    protected Context context;
    protected View mView;
    private boolean lazyLoad = true;
    private boolean wasVisible = false;
    private boolean listening = false;
    /**
     * True from onStop releasing the data of a shown page until onStart loads it again.
     */
    private boolean released = false;
    // -1: not set yet, 1: visible to user, 0: hidden
    private int visibleHint = -1;

    public void showToastMessage(String message) {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    protected <T extends View> T findViewSafely(@IdRes int id) {
        if(mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    public BaseMvpActivity getBaseActivity() {
        return (BaseMvpActivity) getActivity();
    }

    protected ConfirmDialog getDialogManager() {
        return getBaseActivity().getDialogManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleArguments(getArguments());
        if (lazyLoad) {
            // A lazy page loads here only if onCreateView already saw it showing. Otherwise it
            // waits for setUserVisibleHint.
            if (getUserVisibleHint() && wasVisible) {
                loadData();
            }
        } else {
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The argument can override the default of true for each instance.
            lazyLoad = args.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        int layoutResID = getLayoutId();
        if (mView == null) {
            mView = inflater.inflate(layoutResID, container, false);
        }

        // Uses the hint recorded by setUserVisibleHint if one came first, else the current hint.
        // For example, a hint of false before the view exists gives visibleHint 0, so wasVisible
        // stays false.
        boolean showing = (visibleHint == -1 ? getUserVisibleHint() : visibleHint == 1);
        if (showing && !wasVisible) {
            wasVisible = true;
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lazy pages release their data in onStop and setUserVisibleHint instead.
        if (!lazyLoad)
            releaseData();
    }


    @Override
    public void onStart() {
        super.onStart();
        if(lazyLoad) {
            // Example: a shown page is stopped, so listening becomes false and released true. On
            // restart this branch adds the listener again and reloads.
            if(wasVisible && !listening && getUserVisibleHint()) {
                listening = true;
                getFragmentManager().addOnBackStackChangedListener(this);
                if (released) {
                    released = false;
                    loadData();
                }
            }
        }
        else {
            getFragmentManager().addOnBackStackChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Release runs only while listening, so a page already released by being hidden is not
        // released twice. onStart loads it again.
        if(lazyLoad && wasVisible && listening && getUserVisibleHint()) {
            listening = false;
            getFragmentManager().removeOnBackStackChangedListener(this);
            releaseData();
            released = true;
        } else if (!lazyLoad) {
            getFragmentManager().removeOnBackStackChangedListener(this);
        }
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up here, before onActivityCreated can call loadData.
        initViews();
    }

    /**
     * Lazy loading: data is loaded when the page becomes visible to the user
     * and released when it is hidden again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyLoad) {
            visibleHint = isVisibleToUser ? 1 : 0;
            // Without a view, only visibleHint is recorded, and onCreateView uses it later.
            if (isVisibleToUser && !wasVisible && mView != null) {
                wasVisible = true;
            }
            if(wasVisible && mView != null) {
                if(isVisibleToUser) {
                    listening = true;
                    loadData();
                } else {
                    listening = false;
                    // Hiding removes the back-stack listener and drops the data, so a later onStop
                    // with a false hint does not release it a second time.
                    getFragmentManager().removeOnBackStackChangedListener(this);
                    releaseData();
                }
            }
        }
    }

    protected void handleArguments(@Nullable Bundle savedInstanceState) {
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void loadData();

    public abstract void releaseData();
}
