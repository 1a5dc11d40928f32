/*
 * Shared base for the app's screens. onCreate sets up a disposable bag, portrait orientation,
 * CoreManager registration, a chat-room event subscription and the BaseViewHelper that
 * setContentView wraps each layout with. Status screens (loading, no data, reload, network error)
 * are fragments swapped into the R.id.status_layout container under one tag, so each replaces the
 * last and hideStatus removes whichever is shown. Chat-room events drive a decoration dialog and
 * the global notice banner, which is only updated between onResume and onStop. RxBus strings
 * received while resumed open or close a progress dialog or a low-balance dialog, and permission
 * checks report to the one callback stored by checkPermission.
 */
package com.evdeza.papa.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.common.activity.UI;
import com.evdeza.papa.common.AbsStatusFragment;
import com.evdeza.papa.common.LoadingFragment;
import com.evdeza.papa.common.NetworkErrorFragment;
import com.evdeza.papa.common.NoDataFragment;
import com.evdeza.papa.common.ReloadFragment;
import com.evdeza.papa.common.permission.EasyPermissions;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.common.widget.StatusLayout;
import com.evdeza.papa.common.widget.BaseViewHelper;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.papa.ui.widget.DefaultToolBar;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.papa.utils.AppInitUtils;
import com.evdeza.papa.utils.DesUtils;
import com.evdeza.papa.utils.SpUtils;
import com.evdeza.papa.libcommon.event.RxBus;
import com.evdeza.views.dialog.SimpleDialog;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.market.model.ShoppingModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.NetworkUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_framework.util.util.ActivityUtils;
import com.talnedor.http_capture.HttpCapture;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Base screen. It wraps every layout in a FrameLayout holding the BaseViewHelper view and,
 * optionally, a GlobalNoticeView on top. It hosts the status fragments under one tag and offers
 * keys and home clicks to the top BaseFragment, and results to the top fragment.
 */
public abstract class BaseActivity extends UI
    implements ConnectivityObserver, ConnectiveChangedReceiver.ConnectionListener, EasyPermissions.PermissionCallbacks {
  /**
   * Shared by every status fragment, so each show call replaces the previous one and hideStatus
   * can find it.
   */
  private final static String STATUS_TAG = "STATUS_TAG";
  /**
   * Request code used for every checkPermission request.
   */
  protected static final int RC_PERM = 123;
  /**
   * Package-private so DecorationUseCallback can reach it as activity.model when a received
   * decoration is applied.
   */
  ShoppingModel model = new ShoppingModel();

  /**
   * Created in onCreate and disposed, then nulled, in onDestroy, so anything added here lives no
   * longer than the activity.
   */
  protected CompositeDisposable mCompositeDisposable;
  public Activity mContext;
  /**
   * Built at the end of onCreate; both setContentView overloads dereference it, so they only work
   * after super.onCreate has returned.
   */
  private BaseViewHelper mBaseView;
  /**
   * Created lazily by getDialogManager and then reused.
   */
  private ConfirmDialog mDialogManager;
  protected DefaultToolBar mToolBar;
  protected TitleBar mTitleBar;
  /**
   * Holds the callback from the latest checkPermission call; a new call overwrites it, and the
   * grant path calls it later.
   */
  private PermissionActivity.PermissionCallback mListener;
  /**
   * Created by the first setContentView while showGlobalNotice() is true; it stays null when that
   * returns false.
   */
  private GlobalNoticeView mGlobalNoticeView;
  /**
   * True from onStop until the next onResume; onReceiveChatRoomEvent skips banner events while it
   * is set.
   */
  private boolean mIsStop = false;


  /**
   * Reaches Activity's private mActivityInfo by reflection and clears its screenOrientation, so
   * the activity no longer carries a fixed orientation from the manifest. Any reflection failure
   * prints the trace and yields false.
   */
  private boolean fixOrientation() {
    try {
      Field field = android.app.Activity.class.getDeclaredField("mActivityInfo");
      field.setAccessible(true);
      ActivityInfo info = (ActivityInfo) field.get(this);
      info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
      field.setAccessible(false);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Walks the fragment list from the end and returns the last BaseFragment, or null when there is
   * none.
   */
  private Fragment getLastFragment() {
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null && fragments.size() > 0) {
      for (int i = fragments.size() - 1; i >= 0; i--) {
        Fragment fragment = fragments.get(i);
        if (fragment != null && fragment instanceof BaseFragment) {
          return fragment;
        }
      }
    }
    return null;
  }

  /**
   * Reads the internal Window styleable array and calls the hidden
   * ActivityInfo.isTranslucentOrFloating with this theme's attributes. Any reflection failure
   * leaves false, which turns off both API 26 orientation workarounds.
   */
  private boolean isTranslucentOrFloating() {
    boolean isTranslucentOrFloating = false;
    try {
      int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
          .getField("Window")
          .get(null);
      final TypedArray ta = obtainStyledAttributes(styleableRes);
      Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
      m.setAccessible(true);
      isTranslucentOrFloating = (boolean) m.invoke(null, ta);
      m.setAccessible(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isTranslucentOrFloating;
  }

  private void showDecorationReceivedDialog(DecorationReceivedAttachment attachment) {
    // A null attachment shows nothing; otherwise the message is built from the sender's nick and
    // the prop name, and confirming runs DecorationUseCallback, which applies attachment.propId.
    if (attachment == null) {
      return;
    }
    ConfirmDialog dialog = new ConfirmDialog(this);

    String message = "获得"
        + " " + attachment.nick + " " + "送的"
        + " " + attachment.propName + "赶紧换上装扮试试看吧~";


    dialog.showOkCancelDialog(getString(R.string.notice_title),
        message, true, new DecorationUseCallback(this, attachment),
        R.string.use_now);
  }

  /**
   * Both banner handlers only call showNotice and are no-ops when the banner was never created.
   */
  private void showGlobalNotification() {
    if (mGlobalNoticeView != null) {
      mGlobalNoticeView.showNotice();
    }
  }

  private void showGlobalOpenBoxNotice() {
    if (mGlobalNoticeView != null) {
      mGlobalNoticeView.showNotice();
    }
  }

  /**
   * Returns DesUtils.encrypt's result, or an empty string when it throws, so an empty result can
   * also mean failure.
   */
  public String DESAndBase64(String content) {
    String desStr = "";
    try {
      // 加密（Base64编码）
      desStr = DesUtils.encrypt(content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return desStr;
  }

  @Override
  public void change2NoConnection() {
    isTopActive();
  }

  protected boolean checkActivityValid() {
    // Guard used by every status method below before touching views or fragments.
    return ActivityUtils.isValidContext(this);
  }

  public void checkPermission(PermissionActivity.PermissionCallback listener, int rationaleTip, String... permissions) {
    // Stored before anything else so the callback is in place when the grant result arrives after
    // the system dialog.
    mListener = listener;
    if (EasyPermissions.hasPermissions(this, permissions)) {
      // Already have permission, do the thing

      if (mListener != null) {
        // All permissions already held: the callback runs at once and no request is made.
        mListener.onGranted();
      }
    } else {
      // Do not have permissions, request them now
      EasyPermissions.requestPermissions(
          this,
          getString(rationaleTip),
          RC_PERM,
          permissions);
    }
  }

  @Override
  public void connectiveMobileData() {
    isTopActive();
  }

  @Override
  public void connectiveWifi() {
    isTopActive();
  }

  public BaseViewHelper getBaseView() {
    return mBaseView;
  }

  public ConfirmDialog getDialogManager() {
    // A single non-cancelable dialog is kept, so the RxBus "show" and "hide" events in onResume
    // act on the same instance.
    if (mDialogManager == null) {
      mDialogManager = new ConfirmDialog(this);
      mDialogManager.setCancelable(false);
    }
    return mDialogManager;
  }

  public View.OnClickListener getLoadListener() {
    // A new LoadRetryListener per call, handed to the status fragments.
    return new LoadRetryListener(this);
  }

  /**
   * 获取顶部的fragment
   */
  public Fragment getTopFragment() {
    // Scans from index 0 and returns the first visible fragment, so with several visible the
    // earliest in the list wins; null when none is visible. Results, key presses and home clicks
    // are routed through this.
    FragmentManager fragmentManager = getSupportFragmentManager();
    List<Fragment> fragments = fragmentManager.getFragments();
    if (fragments != null) {
      for (Fragment f : fragments) {
        if (f != null && f.isVisible()) {
          return f;
        }
      }
    }
    return null;
  }

  public String getTopFragmentName() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Returns the name of the newest back-stack entry, which is whatever was given to
    // addToBackStack and may be null; null also when the stack is empty.
    int backStackEntryCount = fragmentManager.getBackStackEntryCount();
    if (backStackEntryCount > 0) {
      FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
      return backStackEntry.getName();
    }
    return null;
  }

  public void hideIME() {
    // Does nothing when no view has focus.
    View focusView = getCurrentFocus();
    if (focusView != null) {
      hideIME(focusView);
    }
  }

  public void hideStatus() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
    if (fragment != null) {
      // commitAllowingStateLoss lets the removal run even after the state has been saved.
      getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
  }

  public void initTitleBar() {
    // Only applies when the layout has R.id.title_bar; setContentView(int) calls this,
    // setContentView(View) does not.
    mTitleBar = findViewById(R.id.title_bar);
    if (mTitleBar != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        if (needSteepStateBar()) {
          mTitleBar.setImmersive(true);
        }
      }
      mTitleBar.setTitleColor(getResources().getColor(R.color.white_light));
      mTitleBar.setActionTextColor(getResources().getColor(R.color.white_light));
    }
  }

  public void initToolBar(@StringRes int id) {
    initToolBar(getString(id));
  }

  public boolean isNetworkAvailable() {
    return NetworkUtils.isNetworkConnected(this);
  }

  public boolean isTopActive() {
    // True only when this is the top activity and no fragment in the manager is added. For example
    // one added fragment gives false, an empty list gives true.
    if (isTopActivity()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      List<Fragment> fragments = fragmentManager.getFragments();
      if (fragments == null || fragments.size() == 0)
        return true;
      int index = 0;
      int size = fragments.size();

      while (index < size) {
        if (fragments.get(index) != null && fragments.get(index).isAdded()) {
          return false;
        }
        ++index;
      }
      return true;
    } else {
      return false;
    }
  }

  public boolean isTopActivity() {
    return ActivityUtils.isTopActivity(this);
  }

  protected boolean isValid() {
    // False once the activity is finishing or destroyed.
    return !(isFinishing() || isDestroyed());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Fragment fragment = getTopFragment();
    // The top visible fragment sees the result before super handles it.
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // The keyboard is hidden first; any exception from the framework back handling is printed
    // rather than crashing the activity.
    hideIME();
    try {
      super.onBackPressed();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // On API 26, Activity.onCreate rejects a translucent or floating activity with a fixed
    // orientation, so the orientation is cleared before super.onCreate runs.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
      fixOrientation();
    }

    super.onCreate(savedInstanceState);

    // Must exist before the subscription below is added to it.
    mCompositeDisposable = new CompositeDisposable();

    if (needSteepStateBar()) {
      setStatusBar();
    }

    mContext = this;
    // Forces portrait; on a translucent API 26 activity the override below turns this into a log
    // line.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Paired with CoreManager.unregister in onDestroy.
    CoreManager.register(this);
    // Null events are dropped; the subscription is added to the bag so onDestroy ends it.
    Disposable disposable = IMNetEaseManager.get()
        .getChatRoomEventObservable()
        .subscribe(roomEvent -> {
          if (roomEvent == null) return;
          onReceiveChatRoomEvent(roomEvent);
        });
    mCompositeDisposable.add(disposable);
    // Last step, so setContentView called from a subclass's onCreate must come after
    // super.onCreate.
    mBaseView = new BaseViewHelper(this);
  }

  @Override
  protected void onDestroy() {
    // Subscriptions end before super.onDestroy; unregistering from CoreManager follows it.
    if (mCompositeDisposable != null) {
      mCompositeDisposable.dispose();
      mCompositeDisposable = null;
    }
    super.onDestroy();
    CoreManager.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The top fragment gets the key first; true from it consumes the event, otherwise the default
    // handling runs.
    Fragment fragment = getTopFragment();
    if (fragment instanceof BaseFragment) {
      if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onLeftClickListener() {
    finish();
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    // For the action bar's MenuBuilder, the hidden setOptionalIconsVisible is called so overflow
    // items show icons; reflection failures are ignored.
    if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
      if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
        try {
          Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
          m.setAccessible(true);
          m.invoke(menu, true);
        } catch (Exception e) {
        }
      }
    }
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Home is always consumed: a top BaseFragment may handle it, otherwise it acts as a back
    // press.
    if (id == android.R.id.home) {// 左上角的view的id固定为android.R.id.home
      Fragment fragment = getTopFragment();
      if (fragment instanceof BaseFragment) {
        if (fragment.onOptionsItemSelected(item)) {
          return true;
        }
      }
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPermissionsAllGranted() {
    if (mListener != null) {
      mListener.onGranted();
    }
  }

  @Override
  public void onPermissionsDenied(int rc, List<String> perms) {
    // Shows the settings dialog for any denial, whatever the request code.
    EasyPermissions.showSettingsDialog(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);
  }

  protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
    // Compares the top activity's class with this class, so another instance of the same class
    // also counts as top.
    boolean isTopActivity = AppInitUtils.getTopActivity().getClass().equals(this.getClass());

    // Checked before mIsStop, so the decoration dialog can appear even while this activity is
    // stopped.
    if (isTopActivity && roomEvent.getEvent() == RoomEvent.DECORATION_RECEIVED) {
      showDecorationReceivedDialog((DecorationReceivedAttachment) roomEvent.getCustomAttachment());
    }

    if (mIsStop)
      return;
    // GLOBAL_NOTICE and GLOBAL_BOX_PRIZE both end in showNotice on the banner.
    switch (roomEvent.getEvent()) {
      case RoomEvent.GLOBAL_NOTICE: {
        showGlobalNotification();
      }
      break;
      case RoomEvent.GLOBAL_BOX_PRIZE: {
        showGlobalOpenBoxNotice();
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the result on with this activity as the callbacks target.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mIsStop = false;
    // Bound until PAUSE, so a fresh subscription is made on each resume and events sent while
    // paused are not seen here. Unknown strings and errors are ignored.
    RxBus.get().toObservable(String.class)
        .compose(bindUntilEvent(ActivityEvent.PAUSE))
        .subscribe(event -> {

          if ("show".equals(event)) {
            getDialogManager().showProgressDialog(this, "加载中...", true);
          } else if ("hide".equals(event)) {
            getDialogManager().dismissDialog();
          } else if ("noBanlance".equals(event)) {
            SimpleDialog simpleDialog = new SimpleDialog(mContext, "提示", "金币不足请充值", "取消", "确定");
            simpleDialog.setButtonListener(new NoBalanceListener(this));
            simpleDialog.show();
          }
        }, throwable -> {
        });

    // Banner resumes here and stops in onStop.
    if (mGlobalNoticeView != null)
      mGlobalNoticeView.resume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Every start turns HTTP capture and its log button on or off from a stored flag, off by
    // default.
    SpUtils spUtils = SpUtils.getInstance();
    if (spUtils.getBoolean("app_http_AppLogger_name", false)) {
      HttpCapture.setEnabled(true);
      HttpCapture.showLogButton(this);
    } else {
      HttpCapture.setEnabled(false);
      HttpCapture.hideLogButton(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Detaches the floating view from this activity before marking it stopped.
    com.imuxuan.floatingview.FloatingView.get().detach(this);
    mIsStop = true;
    if (mGlobalNoticeView != null) {
      mGlobalNoticeView.stop();
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
    View view = LayoutInflater.from(this).inflate(layoutResID, null);

    // The frame stacks the BaseViewHelper view and then the banner, which is drawn above it.
    FrameLayout frameLayout = new FrameLayout(this);
    mBaseView.setBodyView(view);
    frameLayout.addView(mBaseView.getBaseView());

    // The banner is built only once; a second setContentView gets a new frame without it.
    if (showGlobalNotice() && mGlobalNoticeView == null) {
      mGlobalNoticeView = new GlobalNoticeView(this, getWatchClickListener());
      frameLayout.addView(mGlobalNoticeView);
    }

    super.setContentView(frameLayout);

    // Runs after super.setContentView so findViewById can see the new views.
    initTitleBar();
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // On a translucent API 26 activity any orientation request is logged and dropped.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
      LogUtils.log("avoid calling setRequestedOrientation when Oreo.");
    } else {
      super.setRequestedOrientation(requestedOrientation);
    }
  }

  protected void setStatusBar() {
    ScreenUtils.setStatusBar(this, null);
  }

  public void showLoading() {
    showLoading(0, 0);
  }

  @SuppressLint("ResourceType")
  public void showNetworkErr() {
    // Needs a R.id.status_layout container with a positive id (View.NO_ID is -1); otherwise
    // nothing happens.
    if (!checkActivityValid()) {
      return;
    }
    View containerView = findViewById(R.id.status_layout);
    if (containerView != null && containerView.getId() > 0) {
      AbsStatusFragment fragment = new NetworkErrorFragment();
      fragment.setLoadListener(getLoadListener());
      getSupportFragmentManager().beginTransaction().replace(containerView.getId(), fragment, STATUS_TAG)
          .commitAllowingStateLoss();
    }
  }

  public void showNoData() {
    showNoData(0, "");
  }

  public void showPageError(int resId) {
    if (!checkActivityValid()) {
      return;
    }
    // The R.id.loading_more view's parent must be a StatusLayout; the retry listener comes from
    // getLoadMoreListener, which is null by default.
    View containerView = findViewById(R.id.loading_more);
    if (containerView == null) {
      return;
    }
    StatusLayout parent = (StatusLayout) containerView.getParent();
    parent.showRetry(resId, getLoadMoreListener());
  }

  public void showPageLoading() {
    if (!checkActivityValid()) {
      return;
    }
    // Same lookup as showPageError, showing the StatusLayout's loading state.
    View containerView = findViewById(R.id.loading_more);
    if (containerView == null) {
      return;
    }
    StatusLayout parent = (StatusLayout) containerView.getParent();
    parent.showLoading();
  }

  public void showReload() {
    showReload(0, 0);
  }

  public void toast(@StringRes int resId) {
    toast(resId, Toast.LENGTH_SHORT);
  }

  public void initToolBar(CharSequence title) {
    mToolBar = findViewById(R.id.toolbar);
    if (mToolBar != null) {
      mToolBar.setCenterTitle(title);
      mToolBar.setNavigationIcon(R.drawable.arrow_left);
      mToolBar.setNavigationOnClickListener(new BackClickListener(this));
    }
  }

  public View.OnClickListener getLoadMoreListener() {
    // Null unless a subclass overrides it.
    return null;
  }

  public View.OnClickListener getNoMobileLiveDataListener() {
    return null;
  }

  public void showLoading(View view) {
    showLoading(view, 0, 0);
  }


  public void showNoData(CharSequence hint) {
    showNoData(0, hint);
  }

  @SuppressLint("ResourceType")
  public void showReload(int resId, int hintRes) {
    if (!checkActivityValid()) {
      return;
    }
    View containerView = findViewById(R.id.status_layout);
    if (containerView != null && containerView.getId() > 0) {
      AbsStatusFragment fragment = ReloadFragment.newInstance(resId, hintRes);
      fragment.setLoadListener(getLoadListener());
      getSupportFragmentManager().beginTransaction().replace(containerView.getId(), fragment, STATUS_TAG)
          .commitAllowingStateLoss();
    }
  }

  public void toast(String message) {
    toast(message, Toast.LENGTH_SHORT);
  }

  @SuppressLint("ResourceType")
  public void showLoading(int resId, int hintRes) {
    if (!checkActivityValid()) {
      return;
    }
    View containerView = findViewById(R.id.status_layout);
    if (containerView != null && containerView.getId() > 0) {
      LoadingFragment fragment = LoadingFragment.newInstance(resId, hintRes);
      getSupportFragmentManager().beginTransaction().replace(containerView.getId(), fragment, STATUS_TAG)
          .commitAllowingStateLoss();
    }
  }

  @SuppressLint("ResourceType")
  public void showNoData(int resId, CharSequence hint) {
    if (!checkActivityValid()) {
      return;
    }
    View containerView = findViewById(R.id.status_layout);
    if (containerView != null && containerView.getId() > 0) {
      AbsStatusFragment fragment = NoDataFragment.newInstance(resId, hint);
      fragment.setLoadListener(getLoadListener());
      getSupportFragmentManager().beginTransaction().replace(containerView.getId(), fragment, STATUS_TAG)
          .commitAllowingStateLoss();
    }
  }

  public void toast(int resId, int length) {
    // Both toast overloads use the application context from BasicConfig rather than this activity.
    ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), resId, length);
  }

  public void toast(String message, int length) {
    ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), message, length);
  }

  public void initTitleBar(String title) {
    // Light, non-immersive variant with dark text; the left button calls onLeftClickListener,
    // which finishes the activity by default.
    mTitleBar = findViewById(R.id.title_bar);
    if (mTitleBar != null) {
      mTitleBar.setTitle(title);
      mTitleBar.setImmersive(false);
      mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left);
      mTitleBar.setTitleColor(getResources().getColor(R.color.app_color_ff333333));
      mTitleBar.setActionTextColor(getResources().getColor(R.color.app_color_ff333333));
      mTitleBar.setLeftClickListener(v -> onLeftClickListener());
    }
  }

  public void hideIME(View view) {
    // Hides the keyboard for the window the given view belongs to.
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public void mobileDataChange2Wifi() {
  }

  /**
   * Subclasses return false to skip setStatusBar in onCreate and the immersive title bar.
   */
  protected boolean needSteepStateBar() {
    return true;
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

  }

  // 普通页面的重新加载
  public void onReloadData() {

  }

  protected int setBgColor() {
    return R.drawable.shape_transition;
  }

  /**
   * BaseBindingActivity overrides this to return false.
   */
  protected boolean setDefaultBackgroundColor() {
    return true;
  }

  /**
   * Read by both setContentView overloads before the banner is created.
   */
  protected boolean showGlobalNotice() {
    return true;
  }

  /**
   * What a tap on the global notice's "watch" does; none by default.
   */
  protected GlobalNoticeView.OnRoomEnterListener getWatchClickListener() {
    return null;
  }

  @Override
  public void wifiChange2MobileData() {
  }

  /**
   * The view-targeted status overloads are empty here; subclasses override them.
   */
  public void showLoading(View view, int resId, int hintRes) {

  }


  public void showNoData(View view, int resId, CharSequence hint) {

  }

  public void showNoLogin() {

  }


  public void showPageError(View view, int resId) {

  }

  public void showReload(View view, int resId, int hintRes) {

  }

  @Override
  public void setContentView(View view) {
    // Same wrapping as setContentView(int) but without initTitleBar.
    FrameLayout frameLayout = new FrameLayout(this);
    mBaseView.setBodyView(view);
    frameLayout.addView(mBaseView.getBaseView());

    if (showGlobalNotice() && mGlobalNoticeView == null) {
      mGlobalNoticeView = new GlobalNoticeView(this, getWatchClickListener());
      frameLayout.addView(mGlobalNoticeView);
    }

    super.setContentView(frameLayout);
  }

}
