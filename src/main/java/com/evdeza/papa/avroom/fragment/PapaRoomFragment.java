/*
 * Drives the voice-room screen by binding a presenter to a view that shows mic seats, chat
 * messages, a bottom bar, a banner pager and gift banners. setupViews finds the child views and
 * builds the charm ranking popup, and setupListeners wires seat clicks and the bottom bar handler.
 * refresh then registers on EventBus, subscribes to the chat-room event stream, starts a 30-second
 * box-info poll and mic polling, and asks for charm data. From there, room events and presenter
 * callbacks update the seats, the bottom bar and the banners, while taps on seats, avatars and
 * menus either go to the presenter or open dialogs built here. Room state is shared through
 * AvRoomDataManager.get(): its mCurrentRoomInfo is read and also overwritten alongside this
 * fragment's own roomInfo field, and onDestroyView undoes the EventBus registration and releases
 * the child views.
 */
package com.evdeza.papa.avroom.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.RoomBottomViewHandler;
import com.evdeza.papa.avroom.AvRoomUserMenus;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PapaRoomActivity;
import com.evdeza.papa.avroom.activity.RoomInviteActivity;
import com.evdeza.papa.avroom.activity.RoomSettingActivity;
import com.evdeza.papa.avroom.adapter.CharmValueByRoomListAdapter;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.avroom.widget.GiftV2View;
import com.evdeza.papa.avroom.widget.MessageView;
import com.evdeza.papa.avroom.GiftClickListener;
import com.evdeza.papa.avroom.treasurebox.TreePlantingActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.FloatViewSvgaBannerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.util.CollectionUtil;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.GiftDialog;
import com.evdeza.papa.ui.widget.MicAvatarDialog;
import com.evdeza.papa.ui.widget.ShareDialog;
import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;
import com.evdeza.papa.ui.widget.mic.PapaRoomMicAllView;
import com.evdeza.papa.ui.widget.mic.MicPositionListener;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.home.bean.BannerSelectBoxInfo;
import com.evdeza.xchat_core.home.bean.BoxInfo;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.MemberInAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.CharmValueByRoomListBean;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PapaFragmentRoomPresenter;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;
import com.evdeza.xchat_core.room.view.IPapaFragmentRoomView;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_core.share.IShareCoreClient;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_framework.util.util.ActivityUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 房间界面
 */
@PresenterBinding(PapaFragmentRoomPresenter.class)
public class PapaRoomFragment extends BaseMvpFragment<IPapaFragmentRoomView, PapaFragmentRoomPresenter>
        implements IPapaFragmentRoomView, View.OnClickListener, GiftDialog.GiftActionListener, MicPositionListener, ShareDialog.ShareListener {

    /**
     * Stays 0 until handleArguments reads "room_id"; used for the box-info poll, mic polling and
     * the room-info re-fetch on ROOM_INFO_UPDATE.
     */
    private long roomId = 0;
    /**
     * Picks which host activity the minimize, exit and kick-out paths cast getActivity() to:
     * OriginalMainActivity when true, PapaRoomActivity otherwise.
     */
    private boolean fromRecommendTab = false;

    /**
     * Child views below are looked up in setupViews and are null before it runs.
     */
    private MessageView messageView;
    private BottomView bottomView;
    private PapaRoomMicAllView micAllView;
    private ViewStub giftViewStub;
    /**
     * Null until the first member-in or gift banner inflates giftViewStub; after that the inflated
     * view is reused.
     */
    private GiftV2View giftView;
    /**
     * Kept so a second avatar click is ignored while the previous avatar dialog is still showing.
     */
    private MicAvatarDialog avatarDialog;

    //更多对话框
    private ActionSheetDialog moreMenuDialog;
    /**
     * Banner pager whose content comes from updateBannerViews and is hidden when there are no
     * banner images.
     */
    private RollPagerView rollPagerView;
    /**
     * Package-private copy of the current room; refresh loads it from AvRoomDataManager, and both
     * the EventBus room update and requestRoomInfoSuccess replace it, so it can be null if the
     * manager held no room.
     */
    RoomInfo roomInfo;
    /**
     * Zero until refresh reads it from IAuthCore; compared as a string with clicked user ids and
     * used for the on-mic check in refreshMuteState.
     */
    private long currentUid;

    /**
     * 礼物点击监听事件
     */
    private GiftClickListener giftItemListener = (giftInfo, targetUid, batchGiftCount, targetUserName) ->
            showGiftDialog(new MicUserInfoBean(String.valueOf(targetUid), targetUserName, ""));

    /**
     * Reused by showOwnerClickDialog, which clears it each time; it holds three items, or four
     * when the move-seat entry is added.
     */
    private List<ButtonItem> micMenuItems = new ArrayList<>(4);
    /**
     * Shared map keyed by item id; getAvatarButtonItemList clears and refills this same instance
     * and returns it, so a caller that kept an earlier result sees it change on the next call.
     */
    private SparseArray<ButtonItem> avatarButtonItems = new SparseArray<>(10);

    /**
     * Created in setupListeners, so it is null before that; onResume and releaseViews both check
     * for null.
     */
    private RoomBottomViewHandler bottomViewHandler;

    /**
     * The two bundle keys written here must match the ones handleArguments reads back.
     */
    public static PapaRoomFragment newInstance(long roomId, boolean fromRecommendTab){
        PapaRoomFragment fragment = new PapaRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putBoolean("from_recommend_tab", fromRecommendTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        // With no arguments, roomId stays 0 and fromRecommendTab stays false.
        if (arguments!=null){
            roomId = arguments.getLong("room_id");
            fromRecommendTab = arguments.getBoolean("from_recommend_tab");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_papa_room;
    }

    @Override
    public void setupViews() {
        // mView must already be inflated from the layout returned by getLayoutId for these lookups
        // to find anything.
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        micAllView = mView.findViewById(R.id.microView);
        giftViewStub = mView.findViewById(R.id.vs_gift_view);
        rollPagerView = mView.findViewById(R.id.roll_view_room);
        messageView.setDialogManager(getDialogManager());
        messageView.setOnGiftItemClickListener(giftItemListener);
        // Sets the dot indicator with white and a translucent white whose alpha byte 0x66 is 102
        // of 255, about 40% opacity; updateBannerViews may later remove it.
        rollPagerView.setHintView(new ColorPointHintView(context, Color.WHITE, 0x66ffffff));

        // Runs after micAllView is found, since it edits that view's layout params.
        adjustMicViewTopMargin();

        // Must come after micAllView is found: the popup's dismiss listener and the charm clear
        // view passed to micAllView both depend on it.
        initCharmRankingDialog();
    }


    /**
     * 调整麦位容器的上边距
     */
    private void adjustMicViewTopMargin() {
        // The mic container is pushed down by exactly the status bar height, so with a 72-pixel
        // status bar the top margin becomes 72 pixels.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // The cast needs micAllView's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) micAllView.getLayoutParams();
        lp.topMargin = statusBarHeight;
    }

    @Override
    public void setupListeners() {
        // The fragment itself receives seat, lock and avatar clicks through MicPositionListener
        // and the top-bar button clicks through onClick.
        micAllView.setOnMicroItemClickListener(this);
        micAllView.setMicBtnOnClickListener(this);
        // The handler gets the host activity and this fragment; releaseViews releases it and
        // onResume forwards to it.
        bottomViewHandler = new RoomBottomViewHandler(getActivity(), this);
        bottomView.setBottomViewListener(bottomViewHandler);
    }

    /**
     * Must run once per view: greenrobot EventBus throws if the same subscriber registers twice,
     * and the matching unregister happens in onDestroyView.
     */
    @Override
    public void refresh() {
        // 注册EventBus
        EventBus.getDefault().register(this);
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // finish() only schedules the activity to close and does not leave this method, so the
        // steps below still run with roomInfo possibly null; the later null check guards the charm
        // requests.
        if (roomInfo == null) {
            getActivity().finish();
        }

        // refreshMuteState inside returns early when roomInfo is null, and updateMicButtons reads
        // the shared room info on its own.
        refreshRoomDisplay();
        updateMicButtons();

        // 监听房间事件通知
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(this::handleRoomEvent);

        //刷新麦位界面
        refreshMicAllView();

        // 更新礼物列表
        GiftModel.get().updateGiftNotifyList();

        // The first tick comes after 1 second, then every 30 seconds (1 s, 31 s, 61 s, ...), until
        // the view is destroyed; each tick asks the presenter for box info, which arrives in
        // requestBoxSwitchInfoSuccess and is skipped when unchanged.
        io.reactivex.Observable.interval(1L, 30L, TimeUnit.SECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(aLong -> {
                    getPresenter().requestBoxSwitchInfo(roomId);
                });
        // Mic polling for this room is stopped on the exit menu items, on kick-out and on event
        // 1004.
        MicApiInfoManager.getInstance().startPollingMic(roomId);

        if (roomInfo != null) {
            // Both charm requests need the room owner uid, so they are skipped when the room info
            // is missing.
            getPresenter().showCharmValueTab(roomInfo.getUid());
            getPresenter().getRoomTopThree(roomInfo.getUid());
        }
        // Seeds the unread dot from the static count; later changes arrive through msgNoReadPoint.
        bottomView.setRedPoint(RecentContactsFragment.unreadCount > 0);
    }


    /**
     * Every AppEventBusBean posted reaches every subscriber method below, so each one filters by
     * key; this one also skips work once the fragment is detached or the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoomInfoSuccess(AppEventBusBean busBean) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if ("tag_update_room_info_success_bus_key".equals(busBean.getKey())) {
            RoomInfo value = (RoomInfo) busBean.getValue();
            if (value != null) {
                // Updates the field and the shared manager together so readers of either see the
                // same room.
                roomInfo = value;
                AvRoomDataManager.get().mCurrentRoomInfo = value;
                // Passes the popup's clear button built in initCharmRankingDialog along with the
                // new room.
                micAllView.setRoomInfo(value, charmClearView);
                // The background changes only when the host is PapaRoomActivity; in other hosts
                // the room info still updates.
                if (getActivity() instanceof PapaRoomActivity) {
                    ((PapaRoomActivity) getActivity()).setRoomBackground(value.getBackPic());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNotice(AppEventBusBean busBean) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if ("tag_open_room_setting_notice_bus_key".equals(busBean.getKey())) {
            if (roomInfo != null) {
                // Stores the new notice text in homeowner, which the room-notice dialog in onClick
                // shows; the value is cast to String, so any other type throws.
                roomInfo.homeowner = (String) busBean.getValue();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnLineNum(AppEventBusBean busBean) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if ("tag_polling_mic_update_online_num_bus_key".equals(busBean.getKey())) {
            // The value is unboxed from Object to int, so a null or non-Integer payload throws
            // here.
            micAllView.setOnlineNum((int) busBean.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5ShowRoomGift(AppEventBusBean busBean){
        if ("tag_room_ranking_jump_into_gift_bus_key".equals(busBean.getKey())){
            // A null member opens the gift dialog with no preset recipient.
            showGiftDialog(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgNoReadPoint(AppEventBusBean busBean) {
        if ("tag_no_read_msg_red_point_bus_key".equals(busBean.getKey())){
            // The payload is unboxed to boolean, so it must be a non-null Boolean.
            boolean isRed = (boolean) busBean.getValue();
            if (bottomView!=null){
                bottomView.setRedPoint(isRed);
            }
        }
    }

    /*******************************房间界面交互接口-start********************************/

    @Override
    public void showMicAvatarClickDialog(List<ButtonItem> list, String userId, int micPosition) {
        // An empty or null menu list shows nothing.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        // 头像无权限弹窗弹出的情况下，屏蔽头像点击，防止叠窗
        if (avatarDialog != null && avatarDialog.isShowing()) {
            return;
        }
        // 此处不显示取消关注&&关注,  如果是本人

        if (Objects.equals(String.valueOf(currentUid), userId)) {
            // For the current user the list is shown as given, with no follow-state lookup.
            avatarDialog = new MicAvatarDialog(context, Long.parseLong(userId), list);
            avatarDialog.show();
        } else {
            // 查询该用户关注状态
            FollowModel.get().isFollowed(currentUid, Long.parseLong(userId))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe((result, error) -> {
                        // On a lookup error no dialog appears at all.
                        if (error != null) {
                            //查询关注状态出错
                        } else {
                            // Starts as not followed, so a null result or null data still adds the
                            // follow item.
                            boolean isFollowed = false;
                            if (result != null && result.getData() != null) {
                                isFollowed = result.getData();
                            }
                            if (!isFollowed) {
                                // 添加 互相关注 item, 当做第一个先
                                ButtonItem menuItem2 = AvRoomUserMenus.createFollowItem(userId);
                                // Item id 17 is the same id getAvatarButtonItemList gives its
                                // follow item.
                                menuItem2.itemId = 17;
                                // Index 0 puts follow first; the caller's list is changed in place
                                // and keeps this extra item.
                                list.add(0, menuItem2);
                            }

                            avatarDialog = new MicAvatarDialog(context, Long.parseLong(userId), list);
                            avatarDialog.show();
                        }
                    });
        }
    }

    @Override
    public SparseArray<ButtonItem> getAvatarButtonItemList(int micPosition, MicUserInfoBean clickUser, RoomInfo roomInfo) {
        // Returns null rather than a map when either input is missing.
        if (clickUser == null || roomInfo == null) {
            return null;
        }
        // Cleared first so nothing from an earlier call survives; all twelve keys are then put
        // again.
        avatarButtonItems.clear();

        //赠送礼物
        ButtonItem giftItem = AvRoomUserMenus.createGiftItem(() -> showGiftDialog(clickUser));

        //禁麦
        ButtonItem forbidMicItem = AvRoomUserMenus.createForbidMicItem(micPosition, () -> getPresenter().closeMicroPhone(micPosition));
        //抱下麦
        ButtonItem embraceDownMicItem = AvRoomUserMenus.createEmbraceDownMicItem(clickUser.userId, clickUser.nickName);
        //查看资料
        ButtonItem viewProfileItem = AvRoomUserMenus.createViewProfileItem(getContext(), clickUser.userId);
        //下麦
        ButtonItem downMicItem = AvRoomUserMenus.createDownMicItem(clickUser.userId);
        //解禁麦
        ButtonItem noForbidMicItem = AvRoomUserMenus.createNoForbidMicItem(micPosition, () -> getPresenter().openMicroPhone(micPosition));
        //设置为管理员
        ButtonItem setManagerItem = AvRoomUserMenus.createSetManagerItem(roomInfo.getUid(), clickUser.userId);
        //移除管理员
        ButtonItem removeManagerItem = AvRoomUserMenus.createRemoveManagerItem(roomInfo.getUid(), clickUser.userId);
        //拉入黑名单
        ButtonItem blacklistItem = AvRoomUserMenus.createBlacklistItem(getContext(), clickUser.userId, String.valueOf(roomInfo.getRoomId()), clickUser.nickName);
        //本人形象
        ButtonItem defaultImageItem = AvRoomUserMenus.createViewProfileItem(getContext(), UidUtil.format(clickUser.userId));
        //个人主页
        ButtonItem homePageItem = AvRoomUserMenus.createHomePageItem(getContext(), clickUser.userId);
        //关注
        ButtonItem followItem = AvRoomUserMenus.createFollowItem(clickUser.userId);

        // 赠送礼物
        giftItem.itemId = 1;
        // Each item's itemId equals its map key, so the twelve keys used are 1, 2, 4, 5, 6, 7, 8,
        // 10, 11, 15, 16 and 17; for example, key 1 yields the gift item whose action opens the
        // gift dialog for clickUser.
        avatarButtonItems.put(1, giftItem);

        // 禁麦
        forbidMicItem.itemId = 10;
        // The forbid and unforbid actions capture micPosition, so they act on the seat that was
        // clicked when the map was built.
        avatarButtonItems.put(10, forbidMicItem);

        // 房主管理员抱用户下麦
        embraceDownMicItem.itemId = 2;
        avatarButtonItems.put(2, embraceDownMicItem);
        //查看资料
        viewProfileItem.itemId = 4;
        avatarButtonItems.put(4, viewProfileItem);
        //下麦
        downMicItem.itemId = 5;
        avatarButtonItems.put(5, downMicItem);
        // 解禁麦
        noForbidMicItem.itemId = 6;
        avatarButtonItems.put(6, noForbidMicItem);
        // 设置为管理员
        setManagerItem.itemId = 7;
        avatarButtonItems.put(7, setManagerItem);
        // 移除管理员
        removeManagerItem.itemId = 11;
        avatarButtonItems.put(11, removeManagerItem);
        // 加入黑名单
        blacklistItem.itemId = 8;
        avatarButtonItems.put(8, blacklistItem);
        // 本人形象
        defaultImageItem.itemId = 15;
        avatarButtonItems.put(15, defaultImageItem);
        // 个人主页
        homePageItem.itemId = 16;
        avatarButtonItems.put(16, homePageItem);
        // 关注
        followItem.itemId = 17;
        avatarButtonItems.put(17, followItem);

        return avatarButtonItems;
    }


    @Override
    public void showOwnerClickDialog(int action, RoomMicInfo roomMicInfo, int position, long micUid) {
        // Cleared so items from the previous seat menu are not shown again.
        micMenuItems.clear();
        // 抱麦
        ButtonItem embraceMic = new ButtonItem(getString(R.string.embrace_up_mic), () -> {
            RoomInviteActivity.start(getActivity(), position);
        });
        // 禁麦
        ButtonItem forbidMic = new ButtonItem(getString(roomMicInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), () -> {
            if (roomMicInfo.isMicMute()) {
                getPresenter().openMicroPhone(position);
            } else {
                getPresenter().closeMicroPhone(position);
            }
        });
        // 锁麦
        ButtonItem lockMic = new ButtonItem(roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), () -> {
            if (roomMicInfo.isMicLock()) {
                getPresenter().unLockMicroPhone(action, position);
            } else {
                getPresenter().lockMicroPhone(position, micUid);
            }
        });
        micMenuItems.add(embraceMic);
        micMenuItems.add(forbidMic);
        micMenuItems.add(lockMic);
        // Non-owners get four items (embrace, forbid, lock, move) and the owner gets three.
        if (!AvRoomDataManager.get().isRoomOwner()) { //房主不能用该功能
            // 移动到此座位
            ButtonItem moveMic = new ButtonItem("移到此座位", () -> {
                // micUid is turned into a string by concatenation, e.g. 1024 becomes "1024".
                getPresenter().upMicroPhone(position, micUid + "", false);
            });
            micMenuItems.add(moveMic);
        }
        // Replaces moreMenuDialog, so refreshRoomDisplay dismisses this seat menu as well as the
        // more menu.
        moreMenuDialog = new ActionSheetDialog(context, null, micMenuItems, getString(R.string.cancel));
        moreMenuDialog.setCancelable(true);
        moreMenuDialog.setCanceledOnTouchOutside(true);
        moreMenuDialog.show();
    }

    @Override
    public void showCharmValueTabSuccess(boolean tvEnable) {
        // GONE removes the charm layout from the layout entirely instead of only hiding it.
        micAllView.getAllCharmValueLayout().setVisibility(tvEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getTopThreeSuccess(List<UserInfo> topThreeList) {
        // Results that arrive after the fragment is inactive are dropped.
        if (!isActive()) {
            return;
        }
        micAllView.setTopThree(topThreeList);
    }

    @Override
    public void requestCharmValueSuccess() {
        // Skips the redraw when the fragment is detached or its activity is gone or finishing, as
        // the other async callbacks here do.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        micAllView.refreshCharmValues();
    }

    @Override
    public void refreshMicPosition() {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        micAllView.refreshMicViews();
    }

    /**
     * Event positions are shifted by one for the seat view, so event position -1 refreshes view
     * index 0 and position 3 refreshes index 4.
     */
    private void onMicPositionChanged(int micPosition) {
        refreshMuteState();
        updateMicButtons();
        micAllView.refreshMicView(micPosition + 1);
    }

    private void onOwnerUpMic(int micPosition) {
        // 上麦
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getPresenter().upMicroPhone(micPosition, String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), true);
        // The tip dialog needs a valid activity and assumes it is a BaseMvpActivity to reach its
        // dialog manager.
        if (ActivityUtils.isValidContext(getActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager()
                    .showOkDialog(getString(R.string.tip_tips),
                            getString(R.string.embrace_on_mic),
                            true, (ConfirmDialog.OkDialogListener) null);
        }
    }

    /**
     * Runs the same steps as onMicPositionChanged, including the +1 seat index shift.
     */
    private void onMicLeaveMic(int micPosition) {
        refreshMuteState();
        updateMicButtons();
        micAllView.refreshMicView(micPosition + 1);
    }

    @Override
    public void clearCharmValueFaile(int errCode, String errMsg) {
        // Closes the progress dialog opened by the clear confirm dialog's onConfirm before showing
        // the error text.
        getDialogManager().dismissProgressDialog();
        showToastMessage(errMsg);
    }

    @Override
    public void clearCharmValueSuccess(RequestCharmSwitch charmSwitch) {
        getDialogManager().dismissProgressDialog();
        // Clears the local charm cache after the server clear succeeds, so later charm lists show
        // no stale values.
        CharmValueManager.getInstance().clearCharmValue();
    }

    @Override
    public void requestRoomInfoSuccess(RoomInfo roomInfo) {
        // A null result is ignored; otherwise both copies of the room are updated and the display
        // refresh also closes any open menu.
        if (roomInfo != null) {
            AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
            this.roomInfo = roomInfo;
            refreshRoomDisplay();
        }
    }

    @Override
    public void requestBoxSwitchInfoSuccess(BoxInfo boxInfo) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A null result leaves the current banner untouched.
        if (boxInfo == null) {
            return;
        }
        // Relies on BoxInfo.equals. An equal box skips the rebuild, so repeated emissions of the
        // stream set up in refresh do not reset the banner.
        if(boxInfo.equals(this.boxInfo)) return;
        this.boxInfo = boxInfo;
        // Cleared so entries from an earlier box never carry over; at most one entry is added
        // below.
        bannerBoxes.clear();
        // A gold image appears only when the switch is on and the gold string is non-empty;
        // otherwise the list stays empty and updateBannerViews hides the pager.
        if (boxInfo.isGoldSwitch() && !TextUtils.isEmpty(boxInfo.getGold())) {
            bannerBoxes.add(new BannerSelectBoxInfo(1, boxInfo.getGold()));
        }

        updateBannerViews();
    }

    /*******************************房间界面交互接口-end********************************/


    /**
     * 单击麦位监听
     *
     * @param micIndex
     * @param micPosition
     */
    @Override
    public void onMicroPhoneClick(int micIndex, int micPosition) {
        // Passes both values through unchanged; what the click leads to is decided by the
        // presenter.
        getPresenter().microPhonePositionClick(micIndex, micPosition);
    }

    /**
     * 锁麦的点击监听
     *
     * @param micIndex
     * @param micPosition
     */
    @Override
    public void onMicroLockClick(int micIndex, int micPosition) {
        getPresenter().lockMicroClick(micIndex, micPosition);
    }

    /**
     * 头像的点击监听
     *
     * @param micIndex
     * @param micPosition
     */
    @Override
    public void onAvatarClick(int micIndex, int micPosition) {
        getPresenter().avatarClick(micIndex, micPosition);
    }


    /*******************************房间对话框--start********************************/

    /**
     * 更多对话框
     */
    private void showRoomMoreMenu() {
        // Both variants of minimize and exit are built, but only one of each pair is added, chosen
        // by fromRecommendTab; each lambda casts getActivity() to the matching host type.
        List<ButtonItem> items = new ArrayList<>();
        ButtonItem settingItem = new ButtonItem("房间设置", () -> RoomSettingActivity.start(getContext(), roomInfo));
        ButtonItem minimizeItem = new ButtonItem("最小化", () -> getActivity().finish());
        ButtonItem exitItem = new ButtonItem("退出房间", () -> {
            // Mic polling is stopped before the room is exited, in both variants.
            MicApiInfoManager.getInstance().stopPollingMic();
            ((PapaRoomActivity) getActivity()).exitRoom();
        });
        // 推荐页
        ButtonItem minimizeItemRec = new ButtonItem("最小化", () -> ((OriginalMainActivity) getActivity()).minimizeRecommend());
        ButtonItem exitItemRec = new ButtonItem("退出房间", () -> {
            MicApiInfoManager.getInstance().stopPollingMic();
            ((OriginalMainActivity) getActivity()).exitRecommend();
        });

        // Owners and admins get four items (settings, tree planting, minimize, exit); everyone
        // else gets three.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            items.add(settingItem);
        }
        items.add(new ButtonItem("种树", TreePlantingActivity::postEnterEvent));
        items.add(fromRecommendTab ? minimizeItemRec : minimizeItem);
        items.add(fromRecommendTab ? exitItemRec : exitItem);
        // Stored in moreMenuDialog so refreshRoomDisplay can dismiss it.
        moreMenuDialog = new ActionSheetDialog(context, null, items, getString(R.string.cancel));
        moreMenuDialog.setCancelable(true);
        moreMenuDialog.setCanceledOnTouchOutside(true);
        moreMenuDialog.show();
    }

    private GiftDialog giftDialog = null;

    /**
     * 礼物
     *
     * @param
     */
    private void showGiftDialog(MicUserInfoBean member) {
        // Dismisses any earlier gift dialog first, so at most one is held at a time.
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        // member may be null, as h5ShowRoomGift passes; the fragment becomes the dialog's listener
        // for the send callbacks below.
        giftDialog = new GiftDialog(getActivity(), member);
        giftDialog.setListener(this);
        // The dialog is created either way but shown only while the activity is not finishing.
        if (!getActivity().isFinishing()) giftDialog.show();
    }

    /**
     * 底部充值按钮
     */
    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(getContext());
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the seat view's buttons, registered in setupListeners, and from the
        // popup's clear button, registered in initCharmRankingDialog.
        switch (v.getId()) {
            case R.id.tv_room_notice:
                //房间公告
                if (roomInfo != null) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.showNoticeDialog(roomInfo.title, roomInfo.homeowner);
                }
                break;
            case R.id.iv_room_more:
                showRoomMoreMenu();
                break;
            case R.id.iv_room_share:
                showShareDialog();
                break;
            case R.id.rl_ranking:
                //排行榜
                Navigator.startRoomRank(context);
                break;
            case R.id.tv_online_num:
                //在线观众
                Navigator.startUserOnline(context);
                break;
            case R.id.fl_charm_value_ranking:
                // The list is rebuilt from the current seats just before the popup opens; the
                // arrow set to open here goes back to closed in the popup's dismiss listener.
                refreshCharmList();
                micAllView.getAllCharmValueArrow().setImageResource(R.drawable.icon_room_charm_value_arrow_open);
                //房间魅力值榜单
                charmRankingDialog.showAtAnchorView(micAllView.getAllCharmValueLayout(), 2, 3);
                break;
            case R.id.tv_room_charm_value_clear:
                // Null only if initCharmRankingDialog has not run.
                if (clearConfirmDialog != null) {
                    clearConfirmDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // Set here and in onShareRoomRequest, and reset by the three share result callbacks.
        isSharing = true;
        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.setShareListener(this);
        shareDialog.show();
    }

    /*******************************房间对话框--end********************************/


    //禁麦, 解禁麦, 锁麦, 解锁麦更新UI
    private void updateMicButtons() {
        // Outcomes: no current room or audience role gives a disabled, closed button; otherwise
        // the button is enabled and shown open exactly when isMute is false, e.g. a broadcaster
        // with isMute true gets enabled but closed.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute) {
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(false);
                } else {
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(true);
                }
            }
        } else {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * 更新房间静音
     */
    private void refreshMuteState() {
        // Reads the on-mic state for currentUid, which is 0 if refresh has not run yet.
        boolean onMic = AvRoomDataManager.get().isOnMic(currentUid);
        if (roomInfo == null) {
            return;
        }
        if (onMic) {
            bottomView.showOnMicState();
        } else {
            bottomView.showOffMicState();
        }
        // The remote-mute toggle shows open when the remote audio is not muted.
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * 更新房间静音
     */
    private void refreshMuteStateIfRoom() {
        // Updates only the remote-mute toggle and leaves the on-mic and off-mic bar state alone.
        if (roomInfo == null) {
            return;
        }
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }


    /**
     * 房间信息更新显示
     */
    private void refreshRoomDisplay() {
        // Called from refresh, ENTER_ROOM, events 11 and 12, and requestRoomInfoSuccess.
        refreshMuteState();


        // Hands the room and the popup's clear view to the seat view; roomInfo may be null here
        // when refresh ran without a room.
        micAllView.setRoomInfo(roomInfo, charmClearView);

        //关闭更多dialog
        if (moreMenuDialog != null) {
            // Closes whichever menu moreMenuDialog holds, either the more menu or the seat menu;
            // reopening builds it again from the current room state.
            moreMenuDialog.dismiss();
            moreMenuDialog = null;
        }
    }

    /**
     * 释放界面资源
     */
    private void releaseViews() {
        // Called on kick-out and again in onDestroyView; each view is checked for null because any
        // of them may be unset.
        if (messageView != null) {
            messageView.release();
        }
        if (micAllView != null) {
            micAllView.release();
        }
        if (giftView != null) {
            giftView.release();
        }
        if (bottomViewHandler != null) {
            bottomViewHandler.release();
        }
    }

    // 刷新麦位头像
    public void refreshMicAllView() {
        // Public and null-checked so it can be called before setupViews has found the seat view.
        if (micAllView != null) micAllView.refreshMicViews();
    }


    private void updateMicPositionState(int micPos, int positionState) {
        // Uses the same +1 seat index shift as the other seat refreshes.
        micAllView.refreshMicView(micPos + 1);
        updateMicButtons();
    }

    /**
     * 处理房间消息
     */
    private void handleRoomEvent(RoomEvent event) {
        // 房间Event为空时，不再继续下面逻辑，避免造成崩溃;
        if (event == null) {
            return;
        }

        // 按事件类型处理
        switch (event.getEvent()) {
            case RoomEvent.ENTER_ROOM:
                // When the current user owns the room, the owner is put on mic at position -1 with
                // their own uid.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    getPresenter().upMicroRoomOwner(-1, CoreManager.getCore(IAuthCore.class).getCurrentUid());
                }
                if (roomInfo != null) {
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                // The display refresh runs only while the fragment is active; the charm request
                // above runs regardless.
                if (isActive()) {
                    refreshRoomDisplay();
                    refreshMuteStateIfRoom();
                }
                break;
            case RoomEvent.KICK_OUT_ROOM: {
                //被踢出房间
                ChatRoomKickOutEvent reason = event.getReason();
                // Only an invalid room or a manager kick makes the fragment leave; a kick-out with
                // any other reason, or with a null reason, is ignored here.
                if (reason != null && (reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID
                        || reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER)) {
                    // Views are released and polling is stopped before the host activity is told
                    // to exit.
                    releaseViews();
                    LogUtils.debug("--踢出房间--");
                    MicApiInfoManager.getInstance().stopPollingMic();
                    // Recommend-tab rooms live inside OriginalMainActivity, as in the more menu.
                    if (fromRecommendTab) {
                        ((OriginalMainActivity) getActivity()).exitRecommend();
                    } else {
                        ((PapaRoomActivity) getActivity()).exitRoom();
                    }
                }
                break;
            }
            case RoomEvent.KICK_DOWN_MIC:
                // Only shows a toast; the seat views are not refreshed for this event.
                ToastUtils.show(context.getResources().getString(R.string.kick_mic));
                break;
            case RoomEvent.INVITE_UP_MIC:
                onOwnerUpMic(event.getMicPosition());
                break;
            case RoomEvent.UP_MIC:
                onMicPositionChanged(event.getMicPosition());
                break;
            // Event code 7 carries a seat position and a state; it refreshes that seat and the mic
            // buttons.
            case 7:
                //麦位信息，封麦，禁麦
                updateMicPositionState(event.getMicPosition(), event.getPosState());
                break;
            case RoomEvent.MEMBER_KICKED:
                // The event's account is parsed as a long in removeUserFromRoomAndMic.
                removeUserFromRoomAndMic(event.getAccount());
                break;
            case RoomEvent.DOWN_MIC:
                // After the seat refresh, charm values are requested again when the room is known.
                onMicLeaveMic(event.getMicPosition());
                if (roomInfo != null) {
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                break;
            case RoomEvent.ROOM_INFO_UPDATE:
                // Re-fetches by roomId; the result arrives in requestRoomInfoSuccess.
                getPresenter().requestRoomInfo(roomId);
                break;
            case 11:
            case 12:
                // Event codes 11 and 12 share one handler that redraws the room display.
                refreshRoomDisplay();
                break;
            case 37:
                //抱下麦
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    showToastById(R.string.crowded_down);
                }
                break;
            case 39:
            // Event codes 39 and 48 refresh the mute state, the mic buttons and every seat view.
            case 48:
                refreshMuteState();
                updateMicButtons();
                micAllView.refreshMicViews();
                break;
            case RoomEvent.GIFT_SEND: {
                if (roomInfo != null) {
                    // A gift changes charm values, so they are requested again before the banner
                    // is shown.
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                GiftSendAttachment giftSendAttachment = event.getGiftSendAttachment();
                showGiftSendBanner(giftSendAttachment);
                break;
            }
            case RoomEvent.MEMBER_ENTRANCE: {
                // return here ends the handler for a detached fragment instead of only leaving the
                // switch.
                if (isDetached()) {
                    return;
                }
                //进入房间提示
                MemberInAttachment attachment = (MemberInAttachment) event.getCustomAttachment();
                showMemberInBanner(attachment);
                break;
            }
            case 1001:
                if (roomInfo != null) {
                    // Event code 1001 refreshes both the charm tab's visibility and the charm
                    // values.
                    getPresenter().showCharmValueTab(roomInfo.getUid());
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                break;
            case RoomEvent.USER_INFO_UPDATE: {
                // The cast throws ClassCastException if the attachment is not an
                // UpdateUserAttachment.
                UpdateUserAttachment updateUserAttachment = (UpdateUserAttachment) event.getCustomAttachment();
                getPresenter().updateMicUserInfo(updateUserAttachment);
                break;
            }
            case RoomEvent.HAT_GIFT_REFRESH:
                getPresenter().refreshHatGiftInfo();
                break;
            case 1004:
                // Event code 1004 stops mic polling; a PK room host exits, and any other host gets
                // a bus event whose key and value are the same string, which this fragment's own
                // subscribers ignore because none of them match that key.
                MicApiInfoManager.getInstance().stopPollingMic();
                if (getActivity() instanceof PKRoomActivity) {
                    ((PKRoomActivity) getActivity()).exitRoom();
                } else {
                    EventBus.getDefault().post(new AppEventBusBean("tag_refresh_recommend_room_by_pk", "tag_refresh_recommend_room_by_pk"));
                }
                break;
            case RoomEvent.MIC_REFRESH:
                refreshMicAllView();
                break;
            default:
                break;
        }
    }

    /**
     * 移除用户
     *
     * @param uid
     */
    private void removeUserFromRoomAndMic(String uid) {
        // Long.valueOf throws NumberFormatException for a non-numeric id and fails on null, so uid
        // must be a numeric string.
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(uid))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(Long.valueOf(uid));
            // Takes the user off their current seat before the user is removed from the manager
            // list.
            getPresenter().downMicroPhone(Long.valueOf(uid), micPosition, true);
        }

        // The iterator lets entries be removed during the walk without
        // ConcurrentModificationException, and every entry with a matching account is removed, not
        // only the first.
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), uid)) {
                iterator.remove();
            }
        }
    }

    /**
     * 顶部消息显示
     *
     * @param event
     */
    private void showMemberInBanner(MemberInAttachment event) {

        // A null attachment or a detached fragment shows nothing.
        if (event == null) {
            return;
        }

        if (isDetached()) {
            return;
        }

        if (giftView == null) {
            // A ViewStub can be inflated only once, because it removes itself from its parent, so
            // the null check makes later banners reuse the inflated view.
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMemberIn(event);
    }

    /**
     * 其他成员礼物播报
     *
     * @param event
     */
    private void showGiftSendBanner(GiftSendAttachment event) {

        // Same guards and lazy stub inflation as showMemberInBanner; both banner kinds share the
        // one inflated view.
        if (event == null) {
            return;
        }

        if (isDetached()) {
            return;
        }
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showGiftSend(event);
    }


    /*******************************礼物-start********************************/

    /**
     * 赠送其他可配置礼物
     *
     * @param giftInfo
     * @param targetUid
     * @param sendGiftNum
     * @param privateChatId
     * @param giftType
     */
    @Override
    public void sendGiftToUser(GiftInfo giftInfo, long targetUid, int sendGiftNum, String privateChatId, int giftType) {
        // Reads the room from the shared manager, not the field, and sends nothing when the room
        // or the gift is missing.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (giftInfo == null) return;
        switch (giftType) {
            // Types 0 and 1 make the same call and differ only in the seventh argument; type 2
            // sends a box with count 1, type 3 a seal gift with target count 1, and other types
            // are ignored.
            case 0:
                GiftModel.get().sendRoomGift(giftInfo.getGiftId(), targetUid, roomInfo.getUid(),
                        sendGiftNum, giftInfo.getGoldPrice(), privateChatId, false, false).subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomGift(giftInfo.getGiftId(), targetUid, roomInfo.getUid(),
                        sendGiftNum, giftInfo.getGoldPrice(), privateChatId, true, false).subscribe();
                break;
            case 2:
                GiftModel.get().sendRoomGiftBox(targetUid, roomInfo.getUid(), roomInfo.getRoomId(), giftInfo.getContainerId(),
                        giftInfo.getGiftBoxId(), 1, giftInfo.getGoldPrice()).subscribe();
                break;
            case 3:
                GiftModel.get().sendRoomSealGift(giftInfo.getGiftId(), targetUid + "", roomInfo.getUid(),
                        giftInfo.getGoldPrice(), sendGiftNum, 1).subscribe();
                break;
            default:
                break;
        }
    }

    /**
     * 赠送其他可配置礼物
     *
     * @param giftInfo
     * @param userInfos
     * @param sendGiftNum
     * @param privateChatId
     * @param giftType
     */
    @Override
    public void sendGiftToMembers(GiftInfo giftInfo, List<MicMemberInfo> userInfos, int sendGiftNum, String privateChatId, int giftType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // A null or empty recipient list sends nothing.
        if (userInfos == null || userInfos.size() < 1) return;
        // Joins the ids with commas and then deletes the trailing one, e.g. uids 11, 22 and 33
        // give "11,22,33"; the list has at least one member here, so a trailing comma is always
        // there to delete.
        StringBuilder uids = new StringBuilder();
        for (int i = 0; i < userInfos.size(); i++) {
            uids.append(userInfos.get(i).getUid());
            uids.append(",");
        }
        uids.deleteCharAt(uids.length() - 1);
        // Type 2 has no multi-recipient branch here and falls to default; the recipient count
        // passed is userInfos.size().
        switch (giftType) {
            case 0:
                GiftModel.get().sendRoomMultiCommonGift(giftInfo.getGiftId(), uids.toString(),
                        roomInfo.getUid(), sendGiftNum, giftInfo.getGoldPrice(), privateChatId, userInfos.size()).subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomMultiKnapGift(giftInfo.getGiftId(), uids.toString(),
                        roomInfo.getUid(), sendGiftNum, privateChatId, userInfos.size()).subscribe();
                break;
            case 3:
                GiftModel.get().sendRoomSealGift(giftInfo.getGiftId(), uids.toString(), roomInfo.getUid(),
                        giftInfo.getGoldPrice(), sendGiftNum, userInfos.size()).subscribe();
                break;
            default:
                break;
        }
    }


    @Override
    public void onMemberSelected(long targetUid, int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // The position argument is not used; the call sends to targetUid with the fixed arguments
        // shown.
        GiftModel.get().sendRoomGift(0, targetUid, roomInfo.getUid(), 1, 0, "", true, true).subscribe();
    }
    /*******************************礼物-end********************************/


    /*******************************分享-start********************************/
    /**
     * 分享房间
     */
    @Override
    public void onShareRoomRequest(int shareType) {
        isSharing = true;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room nothing is shared.
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoom(getActivity(), shareType,roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    private boolean isSharing = false;

    @Override
    public void onDestroyView() {
        // Unregisters the subscriber registered in refresh, then releases the child views.
        super.onDestroyView();
        // Pairs with the register call in refresh.
        EventBus.getDefault().unregister(this);
        releaseViews();
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        // Each share result callback clears isSharing, then shows a toast or dismisses the dialog.
        isSharing = false;
        showToastMessage("分享成功");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        isSharing = false;
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        isSharing = false;
        showToastMessage("分享失败，请重试");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call is forwarded only once setupListeners has created the handler.
        if (bottomViewHandler!=null){
            bottomViewHandler.onResume();
        }
    }
    /*******************************分享-end********************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 200 with resultCode 100 is handled; every other result is
        // ignored.
        if (requestCode == 200 && resultCode == 100) {
            // Missing data, missing extras or an empty account stop here without a call.
            if (data == null || data.getExtras() == null) {
                return;
            }
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            // Integer.MIN_VALUE marks a missing position, so seats 0 and -1 remain valid values.
            int micPosition = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (micPosition == Integer.MIN_VALUE) {
                return;
            }
            // account must be numeric, or Long.valueOf throws.
            getPresenter().inviteMicroPhone(Long.valueOf(account), micPosition);
        }
    }

    //魅力值榜单
    private TextView charmClearView;
    /**
     * The popup's list, popup and adapter fields are set up once in initCharmRankingDialog.
     */
    private RecyclerView charmRecyclerView;
    private EasyPopup charmRankingDialog;
    private CharmValueByRoomListAdapter charmAdapter;

    private void initCharmRankingDialog() {
        // createPopup is called before any getView lookup so the content view exists when the
        // lookups run.
        EasyPopup popup = new EasyPopup(getContext());
        popup.setContentView(R.layout.dialog_room_charm_value_ranking);
        popup.setFocusAndOutsideEnable(true);
        popup.createPopup();
        charmRankingDialog = popup;
        // Resets the arrow to closed on every dismiss, pairing with the open arrow set in onClick.
        charmRankingDialog.setOnDismissListener(() -> micAllView.getAllCharmValueArrow().setImageResource(R.drawable.icon_room_charm_value_arrow_close));
        charmRecyclerView = charmRankingDialog.getView(R.id.charmRecyclerView);
        charmClearView = charmRankingDialog.getView(R.id.tv_room_charm_value_clear);
        // Clear clicks route to onClick, which shows clearConfirmDialog.
        charmClearView.setOnClickListener(this);

        charmAdapter = new CharmValueByRoomListAdapter(2);
        // A vertical, non-reversed list.
        charmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        charmRecyclerView.setAdapter(charmAdapter);

        clearConfirmDialog = new TipsConfirmDialog(getActivity(), "提示",
                getResources().getString(R.string.room_clear_mic_charm_value_dialog_content),
                "取消", "清除");
        clearConfirmDialog.setOnConfirmListener(new TipsConfirmDialog.OnConfirmListener() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onConfirm() {
                // Shows the progress dialog, which clearCharmValueSuccess or clearCharmValueFaile
                // closes; the clear request needs the room owner uid.
                getDialogManager().showProgressDialog();
                if(roomInfo != null){
                    getPresenter().clearMicCharmValue(String.valueOf(roomInfo.getUid()));
                }
            }
        });
    }

    /**
     * Builds one row for each entry in mMicQueueMemberMap, in key order; e.g. keys -1, 0 and 1
     * with a user only at 0 whose charisma is 120 give rows placeholder, name with "120",
     * placeholder.
     */
    private void refreshCharmList() {
        List<CharmValueByRoomListBean> list = new ArrayList<>();
        for (int position = 0; position < AvRoomDataManager.get().mMicQueueMemberMap.size(); position++) {
            CharmValueByRoomListBean data = new CharmValueByRoomListBean();
            int micPosition = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(position);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
            // An empty seat or a seat without user info gets placeholder name and value and no
            // avatar; a user without a cached charm record keeps the real name but gets the value
            // placeholder.
            if (roomQueueInfo != null) {
                if (roomQueueInfo.userInfoBean != null) {
                    data.avatarUrl = roomQueueInfo.userInfoBean.avatar;
                    data.micUserName = roomQueueInfo.userInfoBean.nickName;
                    RoomCharmResponse info =
                            CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
                    if (info != null) {
                        data.charmValue = info.charisma + "";
                    } else {
                        data.charmValue = "- -";
                    }
                } else {
                    data.micUserName = "- - - -";
                    data.charmValue = "- -";
                }
            } else {
                data.micUserName = "- - - -";
                data.charmValue = "- -";
            }
            // The seat key is stored on every row, placeholder rows included.
            data.micPosition = micPosition;
            list.add(data);
        }
        // Replaces the adapter's whole data set with the new rows.
        charmAdapter.setNewData(list);
    }

    /**
     * Builds the same rows as refreshCharmList but puts the placeholder in every charm value,
     * without consulting CharmValueManager.
     */
    final void resetCharmList() {
        List<CharmValueByRoomListBean> list = new ArrayList<>();
        for (int position = 0; position < AvRoomDataManager.get().mMicQueueMemberMap.size(); position++) {
            CharmValueByRoomListBean data = new CharmValueByRoomListBean();
            int micPosition = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(position);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
            if (roomQueueInfo != null) {
                if (roomQueueInfo.userInfoBean != null) {
                    data.avatarUrl = roomQueueInfo.userInfoBean.avatar;
                    data.micUserName = roomQueueInfo.userInfoBean.nickName;
                    data.charmValue = "- -";
                } else {
                    data.micUserName = "- - - -";
                    data.charmValue = "- -";
                }
            } else {
                data.micUserName = "- - - -";
                data.charmValue = "- -";
            }
            data.micPosition = micPosition;
            list.add(data);
        }
        charmAdapter.setNewData(list);
    }


    /*******************************Banner******************************/
    private BoxInfo boxInfo;
    /**
     * Filled by requestBoxSwitchInfoSuccess and read by updateBannerViews.
     */
    List<BannerSelectBoxInfo> bannerBoxes = new ArrayList<>();

    private void updateBannerViews() {
        // Collects one image URL per banner entry; an empty list hides the pager.
        List<String> bannerBoxesUrl = new ArrayList<>();
        for (BannerSelectBoxInfo info : bannerBoxes){
            bannerBoxesUrl.add(info.imageUrl);
        }
        if (bannerBoxesUrl.size() == 0){
            rollPagerView.setVisibility(View.GONE);
        }else {
            rollPagerView.setVisibility(View.VISIBLE);
            // A new adapter is made on every update.
            FloatViewSvgaBannerAdapter adapter = new FloatViewSvgaBannerAdapter(context, bannerBoxesUrl, -1);
            // The hint view set in setupViews is dropped here and is not set again in this class,
            // even if a later update brings two or more images.
            if (bannerBoxesUrl.size() < 2){ //轮播图只有一个，去除圆点
                rollPagerView.setHintView(null);
                // With one image the dot indicator is removed and auto-play is paused.
                rollPagerView.pause();
            }
            rollPagerView.setAdapter(adapter);
            // With auto-play running, each page stays for 3000 ms, i.e. 3 seconds.
            rollPagerView.setPlayDelay(3000);
            // The item click listener does nothing.
            rollPagerView.setOnItemClickListener(position -> {
            });
        }
    }

    /**
     * Built in initCharmRankingDialog and shown from onClick.
     */
    private TipsConfirmDialog clearConfirmDialog;

}
