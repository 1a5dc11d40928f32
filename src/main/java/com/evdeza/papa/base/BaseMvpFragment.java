/*
 * Base fragment for MVP screens that inflates its layout once, runs subclass hooks at fixed
 * lifecycle points, and passes activity results down to nested fragments. onCreate reads the
 * arguments, onViewCreated runs setupViews and then setupListeners, and onActivityCreated runs
 * initViews and then refresh. A nested fragment's startActivityForResult pushes its list index
 * onto the parent's childIndexStack and sends the request upward. The parent's onActivityResult
 * then pops those indexes and gives the result to each child. Network-error and no-data pages are
 * put into the status_layout container as child fragments tagged STATUS_TAG, and
 * removeStatusFragment finds them by that tag.
 */
package com.evdeza.papa.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.application.XChatApplication;
import com.evdeza.papa.common.AbsStatusFragment;
import com.evdeza.papa.common.NetworkErrorFragment;
import com.evdeza.papa.common.NoDataFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.AbstractMvpFragment;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_framework.util.util.ActivityUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Stack;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpFragment<V, P> implements KeyEvent.Callback, ConnectivityObserver, ConnectiveChangedReceiver.ConnectionListener,
        FragmentManager.OnBackStackChangedListener,FragmentCallbacks{

    /**
     * Exists only between onCreate, which creates it, and onDestroy, which disposes it and sets it
     * to null.
     */
    protected CompositeDisposable disposables;
    public Context context;
    /**
     * This class never clears it, so onCreateView inflates only the first time and returns the
     * same view when the fragment's view is created again.
     */
    protected View mView;
    protected boolean lazyLoad = false;
    // Indexes of child fragments waiting for an activity result
    public Stack<Integer> childIndexStack = new Stack<Integer>();

    /**
     * Uses the current root view. Nothing is shown if the activity is not alive or the view is
     * null.
     */
    public void showNoData(int resId, CharSequence text) {
        showNoDataView(getView(), resId, text);
    }

    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void change2NoConnection() {
        // The connectivity callbacks only log, and only while this fragment is fully visible.
        if (isFullyVisible()) {
            LogUtils.debug(this,"change2NoConnection");
        }
    }

    @Override
    public void connectiveMobileData() {
        if (isFullyVisible()) {
            LogUtils.debug(this,"connectiveMobileData");
        }
    }

    @Override
    public void connectiveWifi() {
        if (isFullyVisible()) {
            LogUtils.debug(this,"connectiveWifi");
        }
    }

    /**
     * Returns null until onCreateView has inflated mView. The caller's variable fixes T, so a
     * mismatched view type fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T findViewSafely(@IdRes int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    public void showToastById(int resId) {
        showToastResource(resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void mobileDataChange2Wifi() {
        if (isFullyVisible()) {
            LogUtils.debug(this,"mobileDataChange2Wifi");
        }
    }

    protected boolean canShowStatus () {
        return ActivityUtils.isActivityAlive(getActivity());
    }

    /**
     * Unchecked cast. It throws ClassCastException under any other host activity and returns null
     * when the fragment is detached.
     */
    public BaseMvpActivity getBaseActivity() {
        return (BaseMvpActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs after setupViews and setupListeners, which onViewCreated has already
        // called, and before refresh.
        initViews(savedInstanceState);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each popped value is a position in the child fragment list, recorded by attachToParent.
        // For example, if the child at position 2 started the activity, 2 is popped and
        // fragments.get(2) receives the result. The whole stack is drained, so every pending index
        // gets this same result. An index at or past the list size is skipped.
        while (!childIndexStack.isEmpty()) {
            Integer childIndex = childIndexStack.pop();
            FragmentManager fm = getChildFragmentManager();
            if( fm == null){
                fm = getFragmentManager();
            }
            if (fm != null) {
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null && fragments.size() > childIndex)
                    fragments.get(childIndex).onActivityResult(requestCode,resultCode,data);
            }else{
                LogUtils.warn(this,"嵌套fragment出现问题");
            }
        }
        // Children get the result first, then this fragment's own handling runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach. An override of shouldRegisterEventBus must give the
        // same answer at both points.
        if (shouldRegisterEventBus())
            CoreManager.register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        context = getContext();
        // Runs before any view exists, so handleArguments must not touch views.
        handleArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops pending subscriptions before the base teardown
        // runs.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
        // Only in debuggable builds is the destroyed fragment passed to the application's debug
        // bridge through watch.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            if(XChatApplication.getDebugBridge(getActivity()) != null) {
                XChatApplication.getDebugBridge(getActivity()).watch(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (shouldRegisterEventBus())
            CoreManager.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // The menu key is not consumed. It calls onMenuKey and then falls through to return false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onMenuKey();
        }
        // Volume keys change the voice-call stream, not the media stream, with on-screen UI and a
        // sound. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return false;
    }

    protected void onMenuKey () {}

    @Override
    public boolean onKeyLongPress (int keyCode, KeyEvent event){
        return false;
    }

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event){
        return false;
    }

    @Override
    public boolean onKeyMultiple (int keyCode, int repeatCount, KeyEvent event){
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so back-stack callbacks arrive only while
        // the fragment is started.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setupListeners();
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void handleArguments(Bundle arguments) {
    }

    public abstract int getLayoutId();

    public void onReloadData() {
    }

    /**
     * Goes through getBaseActivity, so it fails in the same way when the host is not a
     * BaseMvpActivity or the fragment is detached.
     */
    public ConfirmDialog getDialogManager() {
        return getBaseActivity().getDialogManager();
    }

    /**
     * Subclasses return false to skip CoreManager registration in onAttach and onDetach.
     */
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    // Records this fragment's index in the parent so the parent can forward activity results
    protected Fragment attachToParent() {
        FragmentManager fm = null;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null)
            fm = parentFragment.getChildFragmentManager();
        else
            fm = getFragmentManager();

        // The index is the fragment's position in its own manager's list. It is pushed only when
        // the parent is a BaseMvpFragment. The return value is the parent, null for a top-level
        // fragment.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            int index = fragments.indexOf(this);
            if (parentFragment != null && parentFragment instanceof BaseMvpFragment) {
                ((BaseMvpFragment) parentFragment).childIndexStack.push(index);
            }
        }

        return parentFragment;
    }

    /**
     * Status pages receive this listener as their load listener.
     */
    public View.OnClickListener createRetryListener() {
        return new FragmentClickListener(this);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A nested fragment starts the activity through its parent, so the result arrives at the
        // parent and is forwarded back by index. This repeats up the chain while parents are
        // BaseMvpFragment; any other parent would not forward it, so this fragment starts it itself.
        Fragment parentFragment = attachToParent();

        // A null parent also fails the instanceof test, so a top-level fragment starts the
        // activity itself.
        if(!(parentFragment instanceof BaseMvpFragment))
            super.startActivityForResult(intent,requestCode);
        else
            parentFragment.startActivityForResult(intent, requestCode);
    }

    public void removeStatusFragment() {
        // Same tag that showNetworkError and showNoDataView use.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
        if(fragment != null) {
            // Allowing state loss lets the removal run after state has been saved, but the removal
            // may not survive a restore.
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            LogUtils.error(this,"devuser, status fragment is NULL");
        }
    }

    /**
     * True only when the fragment is not detached, has an activity, and that activity is not
     * finishing.
     */
    public boolean isActive() {
        return !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isFullyVisible() {
        // Children are checked in list order. A null or status child is passed over, while any
        // other visible child covering this one makes it not fully visible.
        boolean isResumedVisible = isResumed() && isVisible() && getUserVisibleHint();
        // All three are required: resumed, visible, and the user-visible hint.
        if(!isResumedVisible){
            return false;
        }else{
            FragmentManager fm = getChildFragmentManager();
            if(fm == null)
                return true;
            else {
                // Example: children [a NoDataFragment, a visible plain fragment]. The first is
                // skipped as an AbsStatusFragment, and the second returns false.
                int count = fm.getFragments() == null ? 0 : fm.getFragments().size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        Fragment frag = fm.getFragments().get(i);
                        if (frag == null) {
                            continue;
                        } else if (frag instanceof AbsStatusFragment) {
                            continue;
                        } else {
                            boolean isSubResumedVisible = frag.isVisible();
                            if (isSubResumedVisible) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        }
    }

    @SuppressLint("ResourceType")
    public void showNetworkError() {
        // Skipped silently when the host activity is not alive.
        if (!canShowStatus()) {
            return;
        }
        if(getView() == null) {
            LogUtils.warn(this,"devuser, showNetworkErr view is NULL");
            return;
        }
        View statusView = getView().findViewById(R.id.status_layout);
        // Needs both a container with id status_layout in the layout and a positive id.
        if (statusView != null && statusView.getId() > 0) {
            AbsStatusFragment fragment = new NetworkErrorFragment();
            fragment.setLoadListener(createRetryListener());
            // replace swaps out any status page already in the container, so repeated calls leave
            // only one.
            getChildFragmentManager().beginTransaction().replace(statusView.getId(), fragment,"STATUS_TAG").commitAllowingStateLoss();
        } else {
            LogUtils.warn(this,"devuser, had not set layout id ");
        }
    }

    @SuppressLint("ResourceType")
    public void showNoDataView(View view, int resId, CharSequence text) {
        if (!canShowStatus()) {
            return;
        }
        if (view == null) {
            LogUtils.warn(this,"devuser, showNoData view is NULL");
            return;
        }
        View statusView = view.findViewById(R.id.status_layout);
        if (statusView != null && statusView.getId() > 0) {
            // The image resource and text are passed straight to the no-data page.
            AbsStatusFragment fragment = NoDataFragment.newInstance(resId, text);
            fragment.setLoadListener(createRetryListener());
            getChildFragmentManager().beginTransaction().replace(statusView.getId(), fragment,"STATUS_TAG").commitAllowingStateLoss();
        } else {
            LogUtils.warn(this,"devuser, had not set layout id ");
        }
    }

    public void showToastResource(int resId, int time) {
        // Uses the application context, so the toast does not depend on this fragment still being
        // attached.
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), resId);
    }

    public void showToastMessage(String message) {
        // Always uses the short duration.
        showToastMessageWithDuration(message, Toast.LENGTH_SHORT);
    }

    public void showToastMessageWithDuration(String message, int time) {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), message, time);
    }
}
