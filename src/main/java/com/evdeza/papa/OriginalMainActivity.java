/*
 * Runs the app's main screen, where a bottom tab bar switches among four fragments that share one
 * container and are hidden rather than removed, so each keeps its state. Login, user, IM and
 * linked-info results arrive through the CoreClient-annotated methods, and app-wide signals arrive
 * through EventBus subscribers that each filter on an event key. The MVP presenter does the
 * network work and answers through the IMainView callbacks, such as new-comer status, popup info
 * and room info. Launch extras are saved by handleIntent and acted on later, in onImLoginSuccess.
 * onCreate registers the IM session customization, listeners and a background service, and
 * onDestroy releases them.
 */
package com.evdeza.papa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feiyou666.tangdou.MainApplication;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.CameraAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PapaRoomActivity;
import com.evdeza.papa.avroom.treasurebox.TreePlantingActivity;
import com.evdeza.papa.avroom.AvRoomUserMenus;
import com.evdeza.papa.avroom.widget.GlobalNoticeView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.support.chatroom.viewholder.NoticeChatRoomViewHolder;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.common.widget.DragLayout;
import com.evdeza.papa.home.fragment.HomeHallFragment;
import com.evdeza.papa.home.fragment.MineFragment;
import com.evdeza.papa.home.fragment.RoomFragment;
import com.evdeza.papa.libcommon.base.factory.CreatePresenter;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.reactnative.DailyMissionViewActivity;
import com.evdeza.papa.service.RequestService;
import com.evdeza.papa.ui.im.actions.ConfirmDialog;
import com.evdeza.papa.ui.im.actions.DecorationAction;
import com.evdeza.papa.ui.im.actions.GiftAction;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.im.chat.MsgViewHolderContent;
import com.evdeza.papa.ui.im.chat.MsgViewHolderGift;
import com.evdeza.papa.ui.im.chat.MsgViewHolderLottery;
import com.evdeza.papa.ui.im.chat.MsgViewHolderOnline;
import com.evdeza.papa.ui.im.chat.MsgViewHolderText;
import com.evdeza.papa.ui.im.chat.MsgViewHolderTip;
import com.evdeza.papa.ui.im.recent.RecentListFragment;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.papa.ui.widget.MicAvatarDialog;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.ui.widget.LotteryDialog;
import com.evdeza.papa.ui.widget.MainTabLayout;
import com.evdeza.xchat_framework.util.util.ActivityUtils;
import com.evdeza.papa.utils.CountDownHelper;
import com.evdeza.papa.utils.ForceLogoutUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.activity.IActivityCoreClient;
import com.evdeza.xchat_core.activity.bean.LotteryInfo;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.home.presenter.MainPresenter;
import com.evdeza.xchat_core.home.view.IMainView;
import com.evdeza.xchat_core.im.custom.bean.CarAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.im.custom.bean.LotteryAttachment;
import com.evdeza.xchat_core.im.custom.bean.NobleAttachment;
import com.evdeza.xchat_core.im.custom.bean.NoticeAttachment;
import com.evdeza.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.evdeza.xchat_core.im.login.IIMLoginClient;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_core.im.message.IIMMessageCoreClient;
import com.evdeza.xchat_core.linked.ILinkedCoreClient;
import com.evdeza.xchat_core.linked.LinkedInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
@CreatePresenter(MainPresenter.class)
public class OriginalMainActivity extends BaseMvpActivity<IMainView, MainPresenter>
        implements MainTabLayout.OnTabClickListener, IMainView {

    /**
     * Delegates to startWithExtras with no extras to copy.
     */
    public static void start(Context context) {
        startWithExtras(context, null);
    }

    /**
     * With CLEAR_TOP plus SINGLE_TOP, an existing instance is reused: activities above it are
     * finished and the new intent reaches onNewIntent instead of creating a second copy. When
     * intent is non-null its extras are copied over, so deep-link keys such as skipType and
     * skipUri reach handleIntent and onNewIntent.
     */
    public static void startWithExtras(Context context, Intent intent) {
        Intent intentMain = new Intent();
        intentMain.setClass(context, OriginalMainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null) intentMain.putExtras(intent);
        context.startActivity(intentMain);
    }

    /**
     * Index of the selected tab, where 1 is the hall fragment. It is saved under
     * "key_main_position" and restored in both onCreate and onRestoreInstanceState.
     */
    private int mainPosition = 1;
    /**
     * Draggable bubble for the room the user is currently in. It is visible only while
     * AvRoomDataManager holds current room info, and its image rotates while shown.
     */
    private DragLayout avatarLayout;
    private CircleImageView avatarImage;
    private LivingIconView livingIcon;
    private MainTabLayout tabLayout;

    /**
     * Floating new-comer badge, filled by requestNewComerSuccess; floatState holds the countdown
     * text.
     */
    private DragLayout floatLayout;
    private ImageView floatImage;
    private TextView floatState;
    /**
     * At most one countdown runs at a time, because every start cancels the previous one, and
     * onDestroy cancels the last one.
     */
    private CountDownHelper countDownHelper;

    /**
     * Set by handleIntent when the launch intent carries url and type extras; onImLoginSuccess
     * acts on such extras only within 2000 ms of this time.
     */
    private long launchTime;
    /**
     * Becomes true once the url/type extras have been acted on, so a later login success in the
     * same window does not open the target a second time.
     */
    private boolean intentHandled;
    /**
     * ChatAvatarListener holds this activity. It is handed to NimUIKit in registerImKit and
     * detached again in onDestroy.
     */
    private SessionEventListener sessionListener = new ChatAvatarListener(this);

    /**
     * Stops showChargeDialog from stacking dialogs. It is cleared after any button click in that
     * dialog and whenever the gift dialog is requested.
     */
    private boolean chargeShowing;

    /**
     * Only one gift dialog exists at a time; its dismiss listener nulls the field so the next
     * request builds a fresh one.
     */
    private ChatGiftDialog chatGiftDialog;

    /**
     * While a gift dialog is still alive, a call for another target reuses the existing dialog and
     * its original target until that dialog is dismissed.
     */
    private void showChatGiftDialog(Context context, String targetUid, long targetUserId) {
        chargeShowing = false;
        if (chatGiftDialog == null) {
            chatGiftDialog = new ChatGiftDialog(context, targetUid, targetUserId);

            chatGiftDialog.setGiftSendListener(new GiftSendListener(this, context));
            chatGiftDialog.setOnDismissListener(dialog -> chatGiftDialog = null);
        }
        if (!chatGiftDialog.isShowing()) chatGiftDialog.show();
    }

    /**
     * Replaced on each showUserMenu call; the previous dialog is dismissed first.
     */
    MicAvatarDialog userMenuDialog;
    /**
     * One list reused across calls: it is cleared at the start of showUserMenu, and the dialog is
     * built on this same list object.
     */
    private List<ButtonItem> menuItems = new ArrayList<>();

    /**
     * 底部tab点击事件回调
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onTabClick(int position) {
        switchFragment(position);
    }

    /**
     * Hides whichever of the four tagged fragments exist, then shows the chosen one and creates
     * and adds it on first use. Lookups depend on the add tags matching the find tags; the recent
     * list uses a literal tag. For example, position 2 on first use hides the hall, adds a new
     * RecentListFragment tagged "RecentListFragment" and shows it. A position outside 0–3 leaves
     * every fragment hidden, but the tab selection and mainPosition are still updated.
     */
    private void switchFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment roomFragment = fragmentManager.findFragmentByTag(RoomFragment.class.getSimpleName());
        Fragment hallFragment = fragmentManager.findFragmentByTag(HomeHallFragment.class.getSimpleName());
        Fragment recentListFragment = fragmentManager.findFragmentByTag("RecentListFragment");
        Fragment mineFragment = fragmentManager.findFragmentByTag(MineFragment.TAG);
        if (roomFragment != null) {
            transaction.hide(roomFragment);
        }
        if (hallFragment != null) {
            transaction.hide(hallFragment);
        }
        if (recentListFragment != null) {
            transaction.hide(recentListFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (position == 0) {
            if (roomFragment == null) {
                roomFragment = new RoomFragment();
                transaction.add(R.id.main_fragment, roomFragment, RoomFragment.class.getSimpleName());
            }
            transaction.show(roomFragment);
        } else if (position == 1) {
            if (hallFragment == null) {
                hallFragment = HomeHallFragment.newInstance();
                transaction.add(R.id.main_fragment, hallFragment, HomeHallFragment.class.getSimpleName());
            }
            transaction.show(hallFragment);
        } else if (position == 2) {
            if (recentListFragment == null) {
                recentListFragment = new RecentListFragment();
                transaction.add(R.id.main_fragment, recentListFragment, "RecentListFragment");
            }
            transaction.show(recentListFragment);
        } else if (position == 3) {
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                transaction.add(R.id.main_fragment, mineFragment, MineFragment.TAG);
            }
            transaction.show(mineFragment);
        }
        // commitAllowingStateLoss does not throw when called after onSaveInstanceState. The commit
        // is skipped once the activity is destroyed, but the tab and avatar updates below still
        // run.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
        // Avatar visibility is recomputed on every tab switch from whether a current room exists.
        avatarLayout.setVisibility(AvRoomDataManager.get().mCurrentRoomInfo != null ? View.VISIBLE : View.GONE);
        tabLayout.selectTab(position);
        mainPosition = position;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes handleIntent and the later getIntent calls in
        // onImLoginSuccess read the new extras.
        setIntent(intent);
        handleIntent();

        // skipType 3 opens skipUri as a web page; skipType 2 treats skipUri as a room id. For
        // example, "12345" opens room 12345, while "abc" throws NumberFormatException, which is
        // caught and printed, so no room opens. Any other type does nothing here.
        int type = intent.getIntExtra("skipType", 0);
        String url = intent.getStringExtra("skipUri");
        if (type == 3) {
            WebViewActivity.start(activity, url);
            StatisticManager.getInstance().sendUmeng("open_app_success", null);
        } else if (type == 2) {
            //跳转房间
            try {
                long roomId = Long.parseLong(url);
                AVRoomActivity.start(this, roomId);
                StatisticManager.getInstance().sendUmeng("open_app_success", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startMiddleActivity() {
        Intent intent = new Intent(this, MiddleActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the task to the background instead of finishing, so this activity, its fragments and
     * the current room stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_main_position", mainPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) mainPosition = savedInstanceState.getInt("key_main_position");
    }

    /**
     * Order matters here. EventBus is registered before anything can post to it, the content view
     * is set before initViews looks up views, and initViews runs before setupAvatarClick and
     * loadCurrentRoomAvatar use them. No tab is shown here: onImLoginSuccess selects tab 0 once IM
     * login succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) mainPosition = savedInstanceState.getInt("key_main_position");
        EventBus.getDefault().register(this);
        RequestService.start(this);
        setContentView(R.layout.activity_main);
        // Results of the automatic login come back through onLogin, onNeedLogin, onImLoginSuccess
        // and the other login callbacks below.
        CoreManager.getCore(IAuthCore.class).autoLogin();
        initTitleBar(getString(R.string.app_name));
        initViews();
        setupAvatarClick();
        requestStoragePermission();
        handleIntent();
        loadCurrentRoomAvatar();
        registerImKit();
        // Asks the presenter to save channel data once per activity creation.
        getMvpPresenter().saveChannelData();
    }

    /**
     * The rotation animation is cleared together with hiding, so no animation keeps running on a
     * gone view.
     */
    private void hideAvatarLayout() {
        avatarImage.clearAnimation();
        avatarLayout.setVisibility(View.GONE);
    }

    /**
     * The bubble starts hidden. Tapping it reopens the current room by its uid, or shows a toast
     * when the room info has been cleared.
     */
    private void setupAvatarClick() {
        avatarLayout.setVisibility(View.GONE);
        avatarImage.setOnClickListener(v -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                AVRoomActivity.start(this, roomInfo.getUid());
            } else {
                toast("-房间信息为空-");
            }
        });
    }

    /**
     * Private chats get image, camera, gift and decoration input actions plus stickers. Each
     * custom attachment class is mapped to the view holder that draws it, and several attachment
     * types share the text holder. Chat rooms get their own customization with the same four
     * actions, no sticker flag and a notice view holder.
     */
    private void registerImKit() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new CameraAction());
        actions.add(new GiftAction());
        actions.add(new DecorationAction());
        customization.actions = actions;
        customization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(customization);
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(NobleAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(DecorationAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(DecorationReceivedAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        NimUIKit.setSessionListener(sessionListener);

        ChatRoomSessionCustomization chatRoomSessionCustomization = new ChatRoomSessionCustomization();
        NimUIKit.registerChatRoomMsgItemViewHolder(NoticeAttachment.class, NoticeChatRoomViewHolder.class);
        ArrayList<BaseAction> chatRoomActions = new ArrayList<>();
        chatRoomActions.add(new ImageAction());
        chatRoomActions.add(new CameraAction());
        chatRoomActions.add(new GiftAction());
        chatRoomActions.add(new DecorationAction());
        chatRoomSessionCustomization.actions = chatRoomActions;
        NimUIKit.setCommonChatRoomSessionCustomization(chatRoomSessionCustomization);
    }

    /**
     * The "me" tab badge starts at 1 when the cached decoration-unread flag is set, otherwise 0.
     * Tapping the float image logs a statistic event and opens the daily-mission screen.
     */
    private void initViews() {
        tabLayout = (MainTabLayout) findViewById(R.id.main_tab_layout);

        avatarLayout = findViewById(R.id.avatar_image_layout);
        avatarImage = findViewById(R.id.avatar_image);
        livingIcon = findViewById(R.id.liv_user);
        livingIcon.setColor(Color.WHITE);

        floatLayout = findViewById(R.id.float_layout);
        floatImage = findViewById(R.id.float_layout_image);
        floatState = findViewById(R.id.float_layout_state);
        tabLayout.setOnTabClickListener(this);
        tabLayout.setMeNum(!DemoCache.getDecorationUnread() ? 0 : 1);

        floatImage.setOnClickListener(v -> {
            StatisticManager.getInstance().sendUmeng("task_page_enter", null);
            DailyMissionViewActivity.start(activity);
        });
    }

    /**
     * chargeShowing is set before the dialog shows. The click handler dismisses the dialog on
     * cancel, and on ok opens the charge screen before dismissing; the flag is cleared after
     * either click.
     */
    final void showChargeDialog() {
        if (chargeShowing) {
            return;
        }
        chargeShowing = true;
        ConfirmDialog.newInstance(
                "余额不足，是否充值",
                (clickView, dialog) -> {
                    if (clickView.getId() == R.id.btn_cancel) {
                        dialog.dismiss();
                    } else if (clickView.getId() == R.id.btn_ok) {
                        ChargeActivity.start(activity);
                        dialog.dismiss();
                    }
                    chargeShowing = false;
                })
                .show(getFragmentManager(), "charge");
    }

    /**
     * Three branches are checked in order, and only the first match runs. A notification message
     * opens a P2P chat using the session id and the uid from the message's remote extension; other
     * session types do nothing. APP_QUIT logs out. url with type only records launchTime, and the
     * navigation itself waits for IM login success.
     */
    private void handleIntent() {
        final Intent intent = getIntent();

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    NimP2PMessageActivity.start(this, message.getSessionId(), String.valueOf(message.getRemoteExtension().get("uid")));
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            onLogout();
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            launchTime = System.currentTimeMillis();
        }
    }

    /**
     * The granted callback is empty; R.string.ask_again is the text used when the permissions must
     * be asked for again.
     */
    private void requestStoragePermission() {
        // 请求存储权限
        checkPermission(
                () -> {
                }, R.string.ask_again,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * When a current room exists, a cached user profile for its uid is used at once. Otherwise the
     * profile is fetched by uid string, and AvatarUpdateObserver receives the result. Nothing
     * happens when there is no current room.
     */
    private void loadCurrentRoomAvatar() {
        RoomInfo currentInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentInfo != null) {
            UserInfo cached = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentInfo.getUid());
            if (cached != null) {
                showAvatarAnimated(cached.getAvatar());
            } else {
                CoreManager.getCore(IUserCore.class).getUserInfo("" + currentInfo.getUid()).subscribe(new AvatarUpdateObserver(this));
            }
        }
    }

    /**
     * Hides the bubble, flags recommendations for reload and moves to tab 1.
     */
    @Override
    public void exitRecommend() {
        hideAvatarLayout();
        AvRoomDataManager.get().shouldReloadRecommends = true;
        tabLayout.switchTab(1);
    }

    @Override
    public void exitRoom() {
        hideAvatarLayout();
    }

    /**
     * Clears the third-party user info, refreshes the unread-message badge, stores the user's
     * recommend flag as the main index and records that the first entry is done.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        CoreManager.getCore(IAuthCore.class).setThirdUserInfo(null);
        int msgNum = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        tabLayout.setMsgNum(msgNum);
        SharedPreferenceUtils.setMainIndex(userInfo.getIsRecommend());
        DemoCache.saveFirstInto(false);
    }

    /**
     * A failed load of the current user's info is handled as a logout.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdateFail(String msg) {
        onLogout();
    }

    @Override
    protected void onDestroy() {
        // Listeners and services started in onCreate and registerImKit are released here, along
        // with the EventBus registration and the new-comer countdown.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        ActivityUtils.release(this);
        super.onDestroy();
        sessionListener = null;
        // The UI kit keeps these listeners globally, so they are cleared here, which drops the
        // kit's reference to the ChatAvatarListener holding this activity.
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        RequestService.stop(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * IM login failure shows the message and sends the user to the login screen.
     */
    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onImLoginFaith(String msg) {
        toast(msg);
        LoginActivity.start(this);
    }

    /**
     * After IM login the account and caches are set up, presenter requests for hall config,
     * character check, youth-mode config, new-comer status and the push token are sent, and the
     * unread badge is refreshed.
     */
    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo loginInfo) {
        if (loginInfo != null) NimUIKit.setAccount(loginInfo.getAccount());
        DataCacheManager.buildDataCacheAsync();
        NimUIKit.getImageLoaderKit().buildImageCache();

        getMvpPresenter().getChatHallConfig(false);
        getMvpPresenter().getCheckCharacter();
        getMvpPresenter().requestYouthModelConfig();

        getMvpPresenter().getNewComerStatus();
        getMvpPresenter().addUmengPushToken(MainApplication.getInstance().pushToken);

        int count = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        tabLayout.setMsgNum(count);

        // Deep links are followed only within 2000 ms of launchTime. For example, with launchTime
        // t, a login at t+1500 opens the target and a login at t+2500 does not. In the url/type
        // branch, type 3 opens a common web view and type 2 opens the room whose id is the url
        // value.
        if (!intentHandled && (System.currentTimeMillis() - launchTime <= 2000)) {
            if (getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
                intentHandled = true;
                int type = getIntent().getIntExtra("type", 0);
                String data = getIntent().getStringExtra("url");
                if (type == 3) {
                    CommonWebViewActivity.start(activity, data);
                } else if (type == 2) {
                    AVRoomActivity.start(this, Long.valueOf(data));
                }
            }

            // skipType and skipUri use the same numbering as onNewIntent: 3 opens a web page and 2
            // parses a room id, with parse errors caught.
            if (getIntent().hasExtra("skipType") && getIntent().hasExtra("skipUri")) {
                int type = getIntent().getIntExtra("skipType", 0);
                String url = getIntent().getStringExtra("skipUri");
                if (type == 3) {
                    WebViewActivity.start(activity, url);
                } else if (type == 2) {
                    //跳转房间
                    try {
                        long roomId = Long.parseLong(url);
                        AVRoomActivity.start(this, roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An already-added MineFragment reloads the current user, because the login may belong to
        // a different account.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        if (fragment instanceof MineFragment) {
            ((MineFragment) fragment).reloadUser(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        }
        // Every IM login success selects tab 0, whatever mainPosition held.
        switchFragment(0);
    }

    /**
     * The back key is consumed here the same way onBackPressed handles it: the task moves to the
     * background.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The user's room is quit through the presenter before the forced logout clears the session.
     */
    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode code) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
        getMvpPresenter().quitUserRoom();
        ForceLogoutUtils.logout();
    }

    /**
     * A non-empty room uid is parsed as a number and that room is opened.
     */
    @CoreClient(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdate(LinkedInfo info) {
        if (!StringUtil.isEmpty(info.getRoomUid())) {
            AVRoomActivity.start(this, Long.valueOf(info.getRoomUid()));
        }
    }

    @CoreClient(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdateNotLogin() {
        onLogout();
    }

    /**
     * Tags crash reports with the uid, opens MiddleActivity and asks the presenter for popup info,
     * which arrives in getPopupInfoSuccess.
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo info) {
        if (info != null) {
            Bugly.setUserId(this, info.getUid() + "");
        }
        startMiddleActivity();
        getMvpPresenter().getPopupInfo();
    }

    /**
     * Leaves any room through the presenter, then opens the login screen.
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        getMvpPresenter().exitRoom();
        LoginActivity.start(this);
    }

    /**
     * Closes any open dialog before opening the screen for completing the user profile.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onNeedCompleteInfo() {
        getDialogManager().dismissDialog();
        Navigator.startAddUserInfo(this);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onNeedLogin() {
        LoginActivity.start(this);
    }

    /**
     * onPause and onResume pair up: the living icon runs only while the bubble is visible and the
     * activity is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (avatarLayout.getVisibility() == View.VISIBLE) {
            livingIcon.stop();
        }
    }

    @Override
    protected GlobalNoticeView.OnRoomEnterListener getWatchClickListener() {
        return roomUid -> AVRoomActivity.start(this, roomUid);
    }

    /**
     * A null event or event 0 is ignored. ENTER_ROOM reloads the bubble, and KICK_OUT_ROOM hides
     * it only for the four listed reasons. Event 20 hides it as well, and the decoration
     * read/unread events set the "me" badge to 0 or 1.
     */
    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case RoomEvent.ENTER_ROOM:
                refreshRoomAvatar(AvRoomDataManager.get().mCurrentRoomInfo);
                break;
            case RoomEvent.KICK_OUT_ROOM:
                ChatRoomKickOutEvent chatRoomKickOutEvent = roomEvent.getReason();
                // A kick-out with no reason object leaves the bubble as it is.
                if (chatRoomKickOutEvent == null) {
                    return;
                }
                ChatRoomKickOutEvent.ChatRoomKickOutReason reason = chatRoomKickOutEvent.getReason();
                if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED
                        || reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER
                        || reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                        || reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    exitRoom();
                }
                break;

            case 20:
                exitRoom();
                break;

            case RoomEvent.DECORATION_UNREAD:
                tabLayout.setMeNum(1);
                break;
            case RoomEvent.DECORATION_READ:
                tabLayout.setMeNum(0);
                break;

        }
    }

    @CoreClient(coreClientClass = IActivityCoreClient.class)
    public void onReceiveLotteryActivity(LotteryInfo lotteryInfo) {
        LotteryDialog.show(this, lotteryInfo);
    }

    /**
     * The count comes from the message core rather than from the changed list, so the badge shows
     * the total of all unread messages.
     */
    @CoreClient(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        int count = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        tabLayout.setMsgNum(count);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onRequestTicketFail(String msg) {
        toast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (avatarLayout.getVisibility() == View.VISIBLE) {
            livingIcon.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The EventBus subscribers below all receive every AppEventBusBean and each acts only on its
     * own key. Except updateYouthModel, each one returns early when no user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHallConfig(AppEventBusBean event) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_refresh_hall_room_config_bus_key".equals(event.getKey())) {
            if (getMvpPresenter() != null) getMvpPresenter().getChatHallConfig(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void intoPlantTree(AppEventBusBean event) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_enter_plant_tree_bus_key".equals(event.getKey())) {
            if (getMvpPresenter() != null) getMvpPresenter().plantingTreeStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNewComerStatus(AppEventBusBean event) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_refresh_new_comer_bus_key".equals(event.getKey())) {
            getMvpPresenter().getNewComerStatus();
        }
    }

    /**
     * value must be a boxed Long room id, and value2 is an optional Long PK id that defaults to
     * -1. For example, value 100L with a null value2 calls requestRoomInfoToIn(100, -1), and the
     * result arrives in requestRoomInfoSuccess or requestRoomInfoFaile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void intoRoomByPk(AppEventBusBean event) {
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            return;
        }
        if ("tag_enter_room_by_room_type".equals(event.getKey())) {
            long roomId = (Long) event.value;
            long pkId = -1;
            if (event.value2 != null) {
                pkId = (Long) event.value2;
            }
            if (getMvpPresenter() != null) getMvpPresenter().requestRoomInfoToIn(roomId, pkId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateYouthModel(AppEventBusBean event) {
        if ("tag_refresh_youth_model_bus_key".equals(event.getKey())) {
            ((Boolean) event.value).booleanValue();
        }
    }

    /**
     * Moves to tab 1.
     */
    @Override
    public void minimizeRecommend() {
        tabLayout.switchTab(1);
    }

    /**
     * The argument is not read; the avatar is reloaded from AvRoomDataManager's current room.
     */
    public void refreshRoomAvatar(RoomInfo roomInfo) {
        loadCurrentRoomAvatar();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Any running countdown is cancelled first, so a fresh status replaces the old timer. A null
     * bean hides the float. Otherwise the display flag sets visibility, the image and text are
     * always loaded, and a positive duration starts a countdown whose end requests the status
     * again, repeating the cycle.
     */
    @Override
    public void requestNewComerSuccess(NewComerBean newComerBean) {
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        if (newComerBean != null) {
            floatLayout.setVisibility(newComerBean.display ? View.VISIBLE : View.GONE);
            ImageLoader.load(newComerBean.url, floatImage);
            floatState.setText(newComerBean.showStr());
            if (newComerBean.duration > 0) {
                startCountDown(newComerBean.duration, floatState);
            }
        } else {
            floatLayout.setVisibility(View.GONE);
        }
    }

    // 启动倒计时
    private void startCountDown(long duration, TextView textView) {
        // startCountDown cancels any running helper itself, so each call is safe to make directly
        // as well.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        countDownHelper = new CountDownHelper(duration);
        // Each tick writes the helper's formatted value into the text view; on finish the
        // presenter is asked for new-comer status, which calls requestNewComerSuccess again.
        countDownHelper.setCallback((value, finish) -> {
            if (textView != null) {
                textView.setText(value);
            }
            if (finish) {
                getMvpPresenter().getNewComerStatus();
            }
        });
        countDownHelper.start();
    }

    /**
     * Forwards the switch state, progress and remaining value to the tree-planting screen.
     */
    @Override
    public void requestPlantTreeStatusSuccess(PlantSwitchBean plantSwitch) {
        TreePlantingActivity.start(activity, plantSwitch.isStart, plantSwitch.progress, plantSwitch.remaining);
    }

    /**
     * A null config is not cached.
     */
    @Override
    public void requestYouthModelConfigSuccess(YouthModelBean youthModelBean) {
        if (youthModelBean != null) {
            YouthModelManager.getInstance().saveCacheYouthConfig(youthModelBean);
        }
    }

    /**
     * Rooms flagged as PK, or with the infinite-PK switch on, open the PK screen; the rest open
     * the regular room screen. pkRoomId passes through unchanged, and it is -1 when the event had
     * no PK id. The room's heartbeat time becomes the mic polling interval. A null room only
     * dismisses the loading dialog.
     */
    @Override
    public void requestRoomInfoSuccess(RoomInfo roomInfo, long pkRoomId) {
        dismissDialog();
        if (roomInfo != null) {
            if (roomInfo.isPkRoom() || roomInfo.infinitePkSwitch) {
                PKRoomActivity.start(activity, roomInfo.getUid(), roomInfo.getBackPic(), roomInfo, pkRoomId);
            } else {
                PapaRoomActivity.start(activity, roomInfo.getUid(), roomInfo.getBackPic(), roomInfo, pkRoomId);
            }
            MicApiInfoManager.getInstance().setPollingTime(roomInfo.heartbeatTime);
        }
    }

    @Override
    public void requestRoomInfoFaile(int code, String msg) {
        dismissDialog();
        ToastUtils.showToast(msg);
    }

    /**
     * The popup lives in this activity's layout. Tapping cancel or the backdrop hides it, and the
     * listeners are set again on each call. A banner tap of type 0 opens the url when it is
     * non-empty, type 1 opens the room when roomUid is positive and type 2 opens daily missions;
     * every tap, including other types, then hides the popup.
     */
    @Override
    public void getPopupInfoSuccess(PopupInfo popupInfo) {
        if (popupInfo == null) {
            return;
        }
        FrameLayout layoutPopup = findViewById(R.id.layout_popup_window);
        TextView cancel = layoutPopup.findViewById(R.id.cancel);
        ImageView banner = layoutPopup.findViewById(R.id.banner);
        ImageLoader.load(popupInfo.imageUrl, banner);
        cancel.setOnClickListener(v -> layoutPopup.setVisibility(View.GONE));
        layoutPopup.setOnClickListener(v -> layoutPopup.setVisibility(View.GONE));
        banner.setOnClickListener(v -> {
            switch (popupInfo.type) {
                case 0:
                    if (!TextUtils.isEmpty(popupInfo.url)) {
                        WebViewActivity.start(OriginalMainActivity.this, popupInfo.url);
                    }
                    break;
                case 1:
                    if (popupInfo.roomUid > 0) {
                        AVRoomActivity.start(OriginalMainActivity.this, popupInfo.roomUid);
                    }
                    break;
                case 2:
                    DailyMissionViewActivity.start(activity);
                    break;
            }
            layoutPopup.setVisibility(View.GONE);
        });
        layoutPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Gift (itemId 1) and decoration (itemId 15) items are always added. A follow item (itemId 17)
     * goes to the front when the current user does not yet follow the target, so an unfollowed
     * target gives [follow, gift, decoration]. The dialog appears only after the follow query
     * returns; on an error no menu is shown.
     */
    final void showUserMenu(Context context, String targetUid, long targetUserId) {
        if (userMenuDialog != null) {
            userMenuDialog.dismiss();
            userMenuDialog = null;
        }
        menuItems.clear();

        ButtonItem giftItem = AvRoomUserMenus.createGiftItem(() -> showChatGiftDialog(context, targetUid, targetUserId));
        giftItem.itemId = 1;
        menuItems.add(giftItem);

        ButtonItem decorationItem = AvRoomUserMenus.createDecorationItem(OriginalMainActivity.this, targetUserId);
        decorationItem.itemId = 15;
        menuItems.add(decorationItem);

        FollowModel.get().isFollowed(CoreManager.getCore(IAuthCore.class).getCurrentUid(), targetUserId)
                .subscribe((res, error) -> {
                    if (error != null) {
                        return;
                    }
                    // A null response or null data counts as not followed, so the follow item is
                    // offered.
                    boolean isFollowed = res != null && res.getData() != null && (Boolean) res.getData();
                    if (!isFollowed) {
                        ButtonItem item = AvRoomUserMenus.createFollowItem(String.valueOf(targetUserId));
                        item.itemId = 17;
                        menuItems.add(0, item);
                    }
                    userMenuDialog = new MicAvatarDialog(context, targetUserId, menuItems);
                    userMenuDialog.show();
                });
    }

    /**
     * Clears any animation on the bubble, shows it, starts the living icon, starts the rotation on
     * the image and loads the avatar into it.
     */
    final void showAvatarAnimated(String avatar) {
        avatarLayout.clearAnimation();
        avatarLayout.setVisibility(View.VISIBLE);
        livingIcon.start();
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        avatarImage.startAnimation(rotate);
        ImageLoader.loadAvatar(avatar, avatarImage);
    }

}
