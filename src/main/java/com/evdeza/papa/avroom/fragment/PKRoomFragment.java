/*
 * Runs the PK room screen. It binds the title bar, mic seats, PK progress bar, message list,
 * bottom bar, box banner and charm ranking popup, and turns their clicks into dialogs, activity
 * starts or PkFragmentRoomPresenter calls. setupViews binds the widgets and builds the charm
 * popup, and setupListeners wires the clicks. refresh relies on both: it reads the current room
 * from AvRoomDataManager, starts mic polling and a box-switch poll, and subscribes to chat room
 * events until the view is destroyed. handleRoomEvent dispatches those events, and presenter
 * results return through the IPkFragmentRoomView callbacks; onDestroyView unregisters from
 * EventBus and releases the views.
 */
package com.evdeza.papa.avroom.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.AvRoomUserMenus;
import com.evdeza.papa.avroom.GiftClickListener;
import com.evdeza.papa.avroom.RoomBottomController;
import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.RoomInviteActivity;
import com.evdeza.papa.avroom.activity.RoomSettingActivity;
import com.evdeza.papa.avroom.adapter.CharmValueByRoomListAdapter;
import com.evdeza.papa.avroom.treasurebox.DiamondBoxActivity;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.avroom.widget.GiftV2View;
import com.evdeza.papa.avroom.widget.MessageView;
import com.evdeza.papa.avroom.widget.PkMicroLayoutView;
import com.evdeza.papa.avroom.widget.PkMicroView;
import com.evdeza.papa.avroom.widget.PkProgressLayoutView;
import com.evdeza.papa.avroom.widget.RoomPkInfoDialog;
import com.evdeza.papa.avroom.treasurebox.TreePlantingActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.FloatViewSvgaBannerAdapter;
import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.util.CollectionUtil;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.reactnative.RNRoomRankViewActivity;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.widget.GiftDialogByPkRoom;
import com.evdeza.papa.ui.widget.MicAvatarDialog;
import com.evdeza.papa.ui.widget.dialog.TipsConfirmDialog;
import com.evdeza.papa.utils.BankCardUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.papa.utils.ScreenUtils;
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
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PkFragmentRoomPresenter;
import com.evdeza.xchat_core.room.view.IPkFragmentRoomView;
import com.evdeza.xchat_core.share.IShareCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.ActivityUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_framework.util.util.UidUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> PK房间 fragment</p>
 */
@PresenterBinding(PkFragmentRoomPresenter.class)
public class PKRoomFragment extends BaseMvpFragment<IPkFragmentRoomView, PkFragmentRoomPresenter>
        implements IPkFragmentRoomView, View.OnClickListener,
        GiftDialogByPkRoom.GiftDialogListener, PkMicroView.MicroItemClickListener {

    //标题头控件
    private RelativeLayout titleLayout;
    private TextView titleView;
    private ImageView lockIcon;
    private ImageView effectIcon;
    private ImageView prettyNumIcon;
    private TextView roomIdView;
    private TextView onlineNumView;

    //公告，分享，更多
    private TextView noticeView;
    private ImageView shareButton;
    private ImageView moreButton;

    /**
     * Stub for the gift and entrance animation view; it is inflated once, on the first gift or
     * member-entrance event, and cached in giftView.
     */
    private ViewStub giftViewStub;
    private GiftV2View giftView;//新礼物效果
    /**
     * Current user's uid, read from IAuthCore in refresh; it is compared with seat uids to spot
     * the user's own seat and mic state.
     */
    private long myUid;

    //消息，麦位,底部View
    private MessageView messageView;
    private BottomView bottomView;
    /**
     * Seat grid for both PK teams; it also supplies the team avatars shown by the share dialog.
     */
    PkMicroLayoutView microLayoutView;

    //轮播图
    private RollPagerView bannerPager;


    //魅力值控件
    private FrameLayout charmTabLayout;

    private ImageView charmArrowView;

    /**
     * Popup listing charm per seat, built once in initCharmRankDialog and anchored to
     * charmTabLayout each time the charm tab is clicked.
     */
    private EasyPopup charmRankDialog;

    //房间信息
    private long roomId = 0L;

    /**
     * Room being shown. refresh fills it from AvRoomDataManager, and requestRoomInfoSuccess and
     * updateRoomInfoSuccess replace it; many handlers do nothing while it is null.
     */
    RoomInfo roomInfo;

    /**
     * Shared by the more menu and the owner seat menu, so the one opened last is kept;
     * refreshRoomInfo dismisses and clears it so a menu built from the old room state does not
     * stay open.
     */
    private ActionSheetDialog actionDialog;
    private MicAvatarDialog micAvatarDialog;
    /**
     * Read from the arguments; it decides whether exit and minimize go through
     * OriginalMainActivity or PKRoomActivity, so it must match the hosting activity or the casts
     * fail.
     */
    private boolean fromRecommendTab = false;

    /**
     * Created in setupListeners and shared with bottomView; it gets onResume forwarded and is
     * released with the other views.
     */
    private RoomBottomController bottomViewListener;

    private TextView clearCharmView;
    /**
     * Second-step confirmation before clearing charm; confirming starts the presenter request that
     * ends in clearCharmValueSuccess or clearCharmValueFaile.
     */
    private TipsConfirmDialog clearCharmDialog;

    private RecyclerView charmRecyclerView;
    /**
     * Created in initCharmRankDialog, so both charm list builders need setupViews to have run
     * first.
     */
    private CharmValueByRoomListAdapter charmListAdapter;

    /**
     * PK countdown and score bar; its state comes from the pk switch and ranking callbacks.
     */
    private PkProgressLayoutView pkProgressView;

    /**
     * Message list gift clicks open the gift dialog for the clicked user; only the target uid and
     * name are used, with an empty third field.
     */
    private GiftClickListener giftItemListener = (giftInfo, targetUid, batchGiftCount, targetUserName) ->
            showGiftDialog(new MicUserInfoBean(String.valueOf(targetUid), targetUserName, ""));

    /**
     * Reused for each owner seat menu and cleared at the start of showOwnerClickDialog.
     */
    private List<ButtonItem> menuItems = new ArrayList<>(4);
    /**
     * Reused for each avatar menu. getAvatarButtonItemList clears and refills it and returns this
     * same instance, so an earlier result changes on the next call.
     */
    private SparseArray<ButtonItem> avatarMenuItems = new SparseArray<>(10);

    /**
     * Last box switch info accepted; an equal result from the poll is ignored so the banner is not
     * rebuilt.
     */
    private BoxInfo boxInfo;
    private GiftDialogByPkRoom giftDialog = null;
    /**
     * Boxes shown in the banner; rebuilt in requestBoxSwitchInfoSuccess before updateBannerBoxes
     * reads it.
     */
    List<BannerSelectBoxInfo> bannerBoxList = new ArrayList<>();

    /**
     * Collects one image URL per banner box, then either hides the pager or gives it a new
     * adapter.
     */
    private void updateBannerBoxes() {
        List<String> imageUrls = new ArrayList<>();
        for (BannerSelectBoxInfo bannerSelectBoxInfo : bannerBoxList) {
            imageUrls.add(bannerSelectBoxInfo.imageUrl);
        }
        // With no boxes the pager is hidden and keeps its old adapter and listener.
        if (imageUrls.size() == 0) {
            //隐藏
            bannerPager.setVisibility(View.GONE);
        } else {
            //显示
            bannerPager.setVisibility(View.VISIBLE);
            FloatViewSvgaBannerAdapter bannerAdapter = new FloatViewSvgaBannerAdapter(context, imageUrls, -1);
            // A single image gets no page dots and paging is paused; for example, one gold box
            // gives one static banner.
            if (imageUrls.size() < 2) {
                bannerPager.setHintView(null);
                bannerPager.pause();
            }
            bannerPager.setAdapter(bannerAdapter);
            // Pages change every 3000 ms when there are two or more images.
            bannerPager.setPlayDelay(3000);
            // The pager position indexes bannerBoxList directly. This holds because imageUrls gets
            // exactly one URL per entry, in the same order. Only the clicked box is passed on.
            bannerPager.setOnItemClickListener(position -> {
                List<BannerSelectBoxInfo> boxes = new ArrayList<>();
                boxes.add(bannerBoxList.get(position));
                showBoxInfo(boxes);
            });
        }
    }

    /**
     * Opens DiamondBoxActivity from the context alone; what it opens does not depend on which box
     * was clicked.
     */
    private void showBoxInfo(List<BannerSelectBoxInfo> boxes) {
        DiamondBoxActivity.start(context);
    }

    /**
     * 构建麦位列表数据
     */
    final void buildCharmListWithoutScores() {
        // Builds one row per entry in the mic queue map, in the map's ascending key order, with
        // name and avatar but the placeholder "- -" for charm; for example, keys 0 to 8 give nine
        // rows.
        List<CharmValueByRoomListBean> charmValueByRoomListArr = new ArrayList<>();
        int micQueueMemberSize = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < micQueueMemberSize; i++) {
            CharmValueByRoomListBean charmValueByRoomListBean = new CharmValueByRoomListBean();
            int currentKey = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(currentKey);
            // Covers three cases: a missing queue entry or an empty seat both get placeholder name
            // and charm; a seated user gets avatar and nickname.
            if (roomQueueInfo != null) {
                if (roomQueueInfo.userInfoBean != null) {
                    charmValueByRoomListBean.avatarUrl = roomQueueInfo.userInfoBean.avatar;
                    charmValueByRoomListBean.micUserName = roomQueueInfo.userInfoBean.nickName;
                    charmValueByRoomListBean.charmValue = "- -";
                } else {
                    charmValueByRoomListBean.micUserName = "- - - -";
                    charmValueByRoomListBean.charmValue = "- -";
                }
            } else {
                charmValueByRoomListBean.micUserName = "- - - -";
                charmValueByRoomListBean.charmValue = "- -";
            }
            // The row keeps the map key as its seat number, not the loop index, so any gaps in
            // keys are kept.
            charmValueByRoomListBean.micPosition = currentKey;
            charmValueByRoomListArr.add(charmValueByRoomListBean);
        }
        // Replaces the adapter data with the freshly built list.
        charmListAdapter.setNewData(charmValueByRoomListArr);
    }

    private void refreshCharmRanking() {
        // Same rows as buildCharmListWithoutScores, but a seated user's charm comes from the
        // CharmValueManager cache by user id.
        List<CharmValueByRoomListBean> charmValueByRoomListArr = new ArrayList<>();
        int micQueueMemberSize = AvRoomDataManager.get().mMicQueueMemberMap.size();
        for (int i = 0; i < micQueueMemberSize; i++) {
            CharmValueByRoomListBean charmValueByRoomListBean = new CharmValueByRoomListBean();
            int currentKey = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(currentKey);

            if (roomQueueInfo != null) {
                if (roomQueueInfo.userInfoBean != null) {
                    charmValueByRoomListBean.avatarUrl = roomQueueInfo.userInfoBean.avatar;
                    charmValueByRoomListBean.micUserName = roomQueueInfo.userInfoBean.nickName;
                    RoomCharmResponse charmResponse = CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
                    // A user with no cached entry shows "- -"; otherwise charisma is shown as
                    // text, so 1200 becomes "1200".
                    if (charmResponse != null) {
                        charmValueByRoomListBean.charmValue = charmResponse.charisma + "";
                    } else {
                        charmValueByRoomListBean.charmValue = "- -";
                    }
                } else {
                    charmValueByRoomListBean.micUserName = "- - - -";
                    charmValueByRoomListBean.charmValue = "- -";
                }
            } else {
                charmValueByRoomListBean.micUserName = "- - - -";
                charmValueByRoomListBean.charmValue = "- -";
            }
            charmValueByRoomListBean.micPosition = currentKey;
            charmValueByRoomListArr.add(charmValueByRoomListBean);
        }
        charmListAdapter.setNewData(charmValueByRoomListArr);
    }

    /**
     * <p>
     * 初始化---魅力值排行榜根据麦位列表
     * </p>
     */
    private void initCharmRankDialog() {
        // Builds the charm popup from its layout with outside touches enabled; it also sets
        // clearCharmView, which refreshRoomInfo later shows or hides.
        EasyPopup charmBuilder = new EasyPopup(getContext());
        charmBuilder.setContentView(R.layout.dialog_room_charm_value_ranking);
        charmBuilder.setFocusAndOutsideEnable(true);
        charmBuilder.createPopup();
        charmRankDialog = charmBuilder;

        // Closing the popup turns the arrow back to closed; onClick sets the open arrow before
        // showing it.
        charmRankDialog.setOnDismissListener(() -> charmArrowView.setImageResource(R.drawable.icon_room_charm_value_arrow_close));

        charmRecyclerView = charmRankDialog.getView(R.id.charmRecyclerView);

        clearCharmView = charmRankDialog.getView(R.id.tv_room_charm_value_clear);
        // The clear text shares this fragment's onClick and is handled by its own case there.
        clearCharmView.setOnClickListener(this);

        charmListAdapter = new CharmValueByRoomListAdapter(2);
        charmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        charmRecyclerView.setAdapter(charmListAdapter);

        //清除魅力值二次弹窗
        clearCharmDialog = new TipsConfirmDialog(getActivity(), "提示",
                getResources().getString(R.string.room_clear_mic_charm_value_dialog_content),
                "取消", "清除");
        // Confirming shows a progress dialog that stays up until clearCharmValueSuccess or
        // clearCharmValueFaile dismisses it.
        clearCharmDialog.setOnConfirmListener(new TipsConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                getDialogManager().showProgressDialog(getActivity(), "清除魅力值");
                getPresenter().clearCharmValue(roomId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //调整标题栏的margin
    private void adjustTitleMargin() {
        // Sets the title bar's top margin to the status bar height so the title sits below it; the
        // existing layout params object is edited in place.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
    }

    /**
     * Releases each room widget that exists. giftView is only inflated after the first animation,
     * and bottomViewListener is only set in setupListeners, hence the null checks; it runs from
     * onDestroyView and on kick-out.
     */
    private void releaseViews() {
        if (messageView != null) {
            messageView.release();
        }

        if (microLayoutView != null) {
            microLayoutView.release();
        }

        if (giftView != null) {
            giftView.release();
        }

        if (bottomViewListener != null) {
            bottomViewListener.release();
        }
    }

    /**
     * 根据是否在麦上更新底部麦克风相关控件
     */
    private void updateMicControls() {
        // On-mic state uses myUid, so refresh must set myUid before this is reached through
        // refreshRoomInfo.
        boolean onMic = AvRoomDataManager.get().isOnMic(myUid);
        if (roomInfo == null) {
            return;
        }
        // Switches the bottom bar between on-mic and off-mic layouts, then syncs the remote audio
        // switch with RtcEngineManager.
        if (onMic) {
            bottomView.showOnMicState();
        } else {
            bottomView.showOffMicState();
        }
        // 远端静音开关
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        // Builds a new menu on each open. Owner or admin sees room settings, tree planting,
        // minimize and exit; anyone else sees the last three.
        List<ButtonItem> menus = new ArrayList<>();
        ButtonItem settingItem = new ButtonItem("房间设置", () -> RoomSettingActivity.start(getContext(), roomInfo));
        // Minimizing here only finishes the hosting activity.
        ButtonItem minimizeItem = new ButtonItem("最小化", () -> getActivity().finish());
        ButtonItem exitItem = new ButtonItem("退出房间", () -> {
            // Mic polling started in refresh is stopped before leaving.
            MicApiInfoManager.getInstance().stopPollingMic();
            ((PKRoomActivity) getActivity()).exitRoom();
        });
        // Recommend-tab versions cast to OriginalMainActivity, the host used when fromRecommendTab
        // is set.
        ButtonItem recommendMinimizeItem = new ButtonItem("最小化", () -> ((OriginalMainActivity) getActivity()).minimizeRecommend());
        ButtonItem recommendExitItem = new ButtonItem("退出房间", () -> {
            MicApiInfoManager.getInstance().stopPollingMic();
            ((OriginalMainActivity) getActivity()).exitRecommend();
        });

        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            menus.add(settingItem);
        }

        menus.add(new ButtonItem("种树", TreePlantingActivity::postEnterEvent));
        menus.add(fromRecommendTab ? recommendMinimizeItem : minimizeItem);
        menus.add(fromRecommendTab ? recommendExitItem : exitItem);
        // Kept in actionDialog so a later room refresh can close it.
        actionDialog = new ActionSheetDialog(context, null, menus, getString(R.string.cancel));
        actionDialog.setCancelable(true);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
    }

    /**
     * 分享房间
     */
    private boolean shareInProgress = false;

    /**
     * Sets the share flag and shows the PK info dialog with the title and both team avatars; the
     * IShareCoreClient callbacks below clear the flag.
     */
    private void shareRoom() {
        shareInProgress = true;
        if (roomInfo != null) {
            new RoomPkInfoDialog(getActivity(),
                    roomInfo.title,
                    microLayoutView.getBlueTeamAvatar(),
                    microLayoutView.getRedTeamAvatar()).show();
        }
    }

    /**
     * The three share outcomes each clear shareInProgress; success and failure show a toast, while
     * cancel only closes the current dialog.
     */
    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        shareInProgress = false;
        showToastMessage("分享成功");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        shareInProgress = false;
        showToastMessage("分享失败，请重试");
    }

    @CoreClient(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        shareInProgress = false;
        getDialogManager().dismissDialog();
    }

    //更新Button
    private void updateMicButtons() {
        // Mic button state: no room or audience role gives disabled and off; broadcaster muted
        // gives enabled and off; broadcaster unmuted gives enabled and on.
        if (roomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole) {//设置为观众
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else { //设置为个播
                if (RtcEngineManager.get().isMute) {//设置麦克风关闭
                    bottomView.setMicBtnEnable(true);
                    bottomView.setMicBtnOpen(false);
                } else {  //如果麦克风为开的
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
     * Only the remote audio switch changes here; it shows open when RtcEngineManager is not
     * remote-muted.
     */
    private void updateRemoteMuteState() {
        if (roomInfo != null) {
            bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    //刷新房间
    private void refreshRoomInfo() {
        // 更新控件是否可用
        updateMicControls();
        // Without a room only the mic controls and the action dialog are touched. With one, the
        // title bar, owner tools and seats are redrawn from roomInfo.
        if (roomInfo != null) {

            //房间标题
            titleView.setText(roomInfo.getTitle());
            //是否密码房间
            lockIcon.setVisibility(TextUtils.isEmpty(roomInfo.roomPwd) ? View.GONE : View.VISIBLE);
            //房间是否特效
            effectIcon.setVisibility(roomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);

            //房间号ID
            roomIdView.setText("ID " + roomInfo.papaNo);

            //靓号
            prettyNumIcon.setVisibility(roomInfo.hasPrettyPapaNo ? View.VISIBLE : View.GONE);

            //在线人数
            onlineNumView.setText("在线 " + roomInfo.onlineNum);

            //房主或管理员显示更多图标和清除魅力值，其他人显示退出图标
            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                // Owner and admin get the more icon and the clear-charm option; others get the
                // exit icon, yet the button still opens showMoreMenu.
                moreButton.setImageResource(R.drawable.icon_room_more_pk);
                clearCharmView.setVisibility(View.VISIBLE);
            } else {
                moreButton.setImageResource(R.drawable.icon_room_exit);
                clearCharmView.setVisibility(View.GONE);
            }

            //麦位刷新
            microLayoutView.refreshMicList();


            //初始化播放特效
            AvRoomDataManager.get().mIsNeedGiftEffect = roomInfo.isHasAnimationEffect();
        }

        //关闭菜单弹窗
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }

    }

    //麦位更新
    private void onMicPositionUpdated(int micPosition) {

        // 更新控件是否可用
        updateMicControls();

        // 更新下方的麦克风开关
        updateMicButtons();

        // 更新正在说话的柱状提显示状态
        microLayoutView.notifyItemChanged(micPosition + 1);

    }

    //被抱上麦
    private void onMemberUpMic(int micPosition) {
        // Clears mIsNeedOpenMic, then asks the presenter to seat the current user at the given
        // position and tells them with an OK dialog while the activity is alive.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getPresenter().upMicroPhone(micPosition, String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), true);
        if (ActivityUtils.isActivityAlive(getActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips),
                    getString(R.string.embrace_on_mic), true, (ConfirmDialog.OkDialogListener) null);
        }
    }

    //下麦
    private void onMicLeft(int micPosition) {
        // Same steps as a seat update: mic controls and buttons first, then the seat item.
        updateMicControls();
        updateMicButtons();

        // Item index is the seat number plus one, so seat 0 redraws item 1 and seat -1 redraws
        // item 0.
        microLayoutView.notifyItemChanged(micPosition + 1);

    }

    //刷新麦位数据
    public void refreshMicroLayout() {
        // Public and may be called before views are bound, hence the null check.
        if (microLayoutView != null) {
            microLayoutView.refreshMicList();
        }

    }


    @Override
    public void requestFindPkSwitchSuccess(FindPkSwitchBean findPkSwitchBean) {
        LogUtils.log("requestFindPkSwitchSuccess---------");
        // Four states: in progress counts down to the end, not started counts down to the start,
        // ended shows the end label, and any other value shows that no appointment was made.
        if (findPkSwitchBean.appointmentStaring()) {
            pkProgressView.startCountDown(findPkSwitchBean.getTime(), " 后结束", true);
        } else if (findPkSwitchBean.appointmentNoStar()) {
            pkProgressView.startCountDown(findPkSwitchBean.willStartTime(), " 后开始", false);
        } else if (findPkSwitchBean.appointmentEnd()) {
            pkProgressView.showEndState("已结束");
        } else {
            pkProgressView.showStatusText("未预约");
        }
    }

    @Override
    public void requestFindPkSwitchFaile(int code, String message) {
        // A failed request resets the countdown to zero with no label.
        pkProgressView.startCountDown(0, "", false);
    }

    @Override
    public void requestPkRoomTopInfoSuccess(FindPkRankingListBean findPkRankingListBean) {
        pkProgressView.setRankingListData(findPkRankingListBean);
    }

    @Override
    public void requestPkRoomTopInfoFaile(int code, String message) {
        // A failed ranking request shows both team scores as zero.
        pkProgressView.setScore(0, 0);
    }

    //刷新魅力值成功
    @Override
    public void requestCharmValueSuccess() {
        // Presenter results can arrive after the user leaves, so nothing is drawn once detached or
        // finishing.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        microLayoutView.refreshCharmValue();
    }

    //宝箱开关信息，变化时刷新轮播图
    @Override
    public void requestBoxSwitchInfoSuccess(BoxInfo info) {
        // Skips a null result and any result equal to the stored boxInfo, so the repeating poll
        // only rebuilds the banner when the switch data changes.
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || info == null
                || info.equals(boxInfo)) {
            return;
        }
        boxInfo = info;
        bannerBoxList.clear();
        // Only the gold box is added, and only when its switch is on and its value is non-empty;
        // otherwise the list stays empty and the banner is hidden.
        if (info.isGoldSwitch() && !TextUtils.isEmpty(info.getGold())) {
            bannerBoxList.add(new BannerSelectBoxInfo(1, info.getGold()));
        }
        updateBannerBoxes();
    }

    //获取魅力值的开关
    @Override
    public void showCharmValueTabSuccess(boolean isOpen) {
        // 魅力值的龙虎榜
        charmTabLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearCharmValueSuccess(RequestCharmSwitch requestCharmSwitch) {
        getDialogManager().dismissProgressDialog();
        // The local charm cache is cleared only after the server confirms; the team totals follow it.
        CharmValueManager.getInstance().clearCharmValue();
        microLayoutView.refreshCharmValue();
    }

    @Override
    public void clearCharmValueFaile(int code, String message) {
        // Closes the progress dialog opened on confirm and shows the server message; local charm
        // values stay as they were.
        getDialogManager().dismissProgressDialog();
        showToastMessage(message);
    }

    @Override
    public SparseArray<ButtonItem> getAvatarButtonItemList(int micPosition, MicUserInfoBean micUserInfoBean, RoomInfo roomInfo) {
        // Builds every avatar menu item for the tapped seat, keyed by itemId in avatarMenuItems;
        // returns null if the seat user or room is missing.
        if (micUserInfoBean != null && roomInfo != null) {
            avatarMenuItems.clear();
            ButtonItem giftItem = AvRoomUserMenus.createGiftItem(() -> showGiftDialog(micUserInfoBean));
            ButtonItem forbidMicItem = AvRoomUserMenus.createForbidMicItem(micPosition, () ->
                    getPresenter().closeMicroPhone(micPosition));
            ButtonItem embraceItem = AvRoomUserMenus.createEmbraceDownMicItem(micUserInfoBean.userId, micUserInfoBean.nickName);
            ButtonItem viewProfileItem = AvRoomUserMenus.createViewProfileItem(getContext(), micUserInfoBean.userId);
            ButtonItem downMicItem = AvRoomUserMenus.createDownMicItem(micUserInfoBean.userId);
            ButtonItem noForbidMicItem = AvRoomUserMenus.createNoForbidMicItem(micPosition, () ->
                    getPresenter().openMicroPhone(micPosition));
            ButtonItem setManagerItem = AvRoomUserMenus.createSetManagerItem(roomInfo.getUid(), micUserInfoBean.userId);
            ButtonItem removeManagerItem = AvRoomUserMenus.createRemoveManagerItem(roomInfo.getUid(), micUserInfoBean.userId);
            ButtonItem blacklistItem = AvRoomUserMenus.createBlacklistItem(getContext(), micUserInfoBean.userId, String.valueOf(roomInfo.getRoomId()), micUserInfoBean.nickName);
            ButtonItem decorationItem = AvRoomUserMenus.createDecorationItem(getContext(), UidUtil.toLong(micUserInfoBean.userId));
            ButtonItem homePageItem = AvRoomUserMenus.createHomePageItem(getContext(), micUserInfoBean.userId);
            ButtonItem followItem = AvRoomUserMenus.createFollowItem(micUserInfoBean.userId);
            // Twelve items under ids 1, 2, 4, 5, 6, 7, 8, 10, 11, 15, 16 and 17; each key equals
            // the item's itemId, so lookup by id works.
            giftItem.itemId = 1;
            avatarMenuItems.put(1, giftItem);
            forbidMicItem.itemId = 10;
            avatarMenuItems.put(10, forbidMicItem);
            embraceItem.itemId = 2;
            avatarMenuItems.put(2, embraceItem);
            viewProfileItem.itemId = 4;
            avatarMenuItems.put(4, viewProfileItem);
            downMicItem.itemId = 5;
            avatarMenuItems.put(5, downMicItem);
            noForbidMicItem.itemId = 6;
            avatarMenuItems.put(6, noForbidMicItem);
            setManagerItem.itemId = 7;
            avatarMenuItems.put(7, setManagerItem);
            removeManagerItem.itemId = 11;
            avatarMenuItems.put(11, removeManagerItem);
            blacklistItem.itemId = 8;
            avatarMenuItems.put(8, blacklistItem);
            decorationItem.itemId = 15;
            avatarMenuItems.put(15, decorationItem);
            homePageItem.itemId = 16;
            avatarMenuItems.put(16, homePageItem);
            followItem.itemId = 17;
            avatarMenuItems.put(17, followItem);
            return avatarMenuItems;
        }
        return null;
    }

    // 麦的点击事件
    @Override
    public void showMicAvatarClickDialog(List<ButtonItem> menuItemList, String targetUid, int position) {
        // Does nothing for an empty list or while an avatar dialog is already showing.
        if (CollectionUtil.isEmpty(menuItemList)) return;
        if (micAvatarDialog != null && micAvatarDialog.isShowing()) return;
        //如果选择的是自己
        if (Objects.equals(String.valueOf(myUid), targetUid)) {
            micAvatarDialog = new MicAvatarDialog(context, Long.parseLong(targetUid), menuItemList);
            micAvatarDialog.show();
            //判断有没有关注对方
        } else {
            // For another user, the dialog opens only after the follow lookup, and the lookup is
            // dropped if the view is destroyed first; targetUid must be numeric or parseLong
            // throws.
            FollowModel.get().isFollowed(myUid, Long.parseLong(targetUid))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe((result, throwable) -> {
                        // On lookup error no dialog is shown.
                        if (throwable != null) return;
                        // A null result or null data counts as not followed.
                        boolean followed = result != null && result.getData() != null && result.getData();
                        //如果没有关注对方则，则添加一个关注对方item
                        if (!followed) {
                            // Adds a follow item at the top with itemId 17, the same id as in
                            // getAvatarButtonItemList; the caller's list is changed in place.
                            ButtonItem followItem = AvRoomUserMenus.createFollowItem(targetUid);
                            followItem.itemId = 17;
                            menuItemList.add(0, followItem);
                        }
                        micAvatarDialog = new MicAvatarDialog(context, Long.parseLong(targetUid), menuItemList);
                        micAvatarDialog.show();
                    });
        }
    }

    @Override
    public void requestRoomInfoSuccess(RoomInfo info) {
        // Writes the new room into AvRoomDataManager too, so other readers see it, before
        // redrawing.
        if (info != null) {
            AvRoomDataManager.get().mCurrentRoomInfo = info;
            roomInfo = info;
            refreshRoomInfo();
        }
    }


    @Override
    public void showOwnerClickDialog(int micIndex, RoomMicInfo micInfo, int position, long uid) {
        // Owner menu for an empty seat with four entries: invite, mute toggle, lock toggle, and
        // move to this seat.
        menuItems.clear();
        ButtonItem embraceMic = new ButtonItem(getString(R.string.embrace_up_mic),
                () -> RoomInviteActivity.start(getActivity(), position));
        // Labels come from the mute and lock state when the menu opens; the click handlers check
        // micInfo again when tapped.
        ButtonItem forbidMic = new ButtonItem(micInfo.isMicMute() ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic),
                () -> {
                    if (micInfo.isMicMute()) {
                        getPresenter().openMicroPhone(position);
                    } else {
                        getPresenter().closeMicroPhone(position);
                    }
                });

        ButtonItem lockMic = new ButtonItem(micInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic),
                () -> {
                    if (micInfo.isMicLock()) {
                        // Unlocking passes the seat index and position, while locking passes the
                        // position and the uid.
                        getPresenter().unLockMicroPhone(micIndex, position);
                    } else {
                        getPresenter().lockMicroPhone(position, uid);
                    }
                });

        menuItems.add(embraceMic);
        menuItems.add(forbidMic);
        menuItems.add(lockMic);
        ButtonItem moveMic = new ButtonItem("移到此座位", () -> {
            // Moves the given uid to this seat; the final flag is false here, unlike the true used
            // when the user is invited up.
            getPresenter().upMicroPhone(position, "" + uid, false);
        });
        menuItems.add(moveMic);

        actionDialog = new ActionSheetDialog(context, null,
                menuItems, getString(R.string.cancel));
        actionDialog.setCancelable(true);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
    }


    @Override
    public void onMicroPositionClick(int position, int micPosition) {
        // Seat, lock and avatar clicks from the seat view are passed straight to the presenter,
        // which decides which menu to show.
        getPresenter().microPhonePositionClick(position, micPosition);
    }


    @Override
    public void onLockMicroClick(int position, int micPosition) {
        getPresenter().lockMicroClick(position, micPosition);
    }


    @Override
    public void onAvatarClick(int micPosition, int position) {
        getPresenter().avatarClick(micPosition, position);
    }


    @Override
    public void setupViews() {

        //标题头控件
        titleLayout = mView.findViewById(R.id.layout_title);
        titleView = mView.findViewById(R.id.tv_room_title);
        lockIcon = mView.findViewById(R.id.iv_room_lock);
        effectIcon = mView.findViewById(R.id.iv_room_effect);
        prettyNumIcon = mView.findViewById(R.id.iv_good_number);
        roomIdView = mView.findViewById(R.id.tv_room_id);
        onlineNumView = mView.findViewById(R.id.tv_online_num);

        //公告，分享，更多
        noticeView = mView.findViewById(R.id.tv_room_notice);
        shareButton = mView.findViewById(R.id.iv_room_share);
        moreButton = mView.findViewById(R.id.iv_room_more);

        //消息，麦位,底部View
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        microLayoutView = mView.findViewById(R.id.microView);

        pkProgressView = mView.findViewById(R.id.pk_progress_layout_view);

        //新礼物效果
        giftViewStub = mView.findViewById(R.id.vs_gift_view);

        //轮播图
        bannerPager = mView.findViewById(R.id.roll_view_room);

        //魅力值
        charmTabLayout = mView.findViewById(R.id.fl_charm_value_ranking);
        charmArrowView = mView.findViewById(R.id.iv_charm_value_ranking);

        // Message list gets the dialog manager and the gift click listener, which opens the gift
        // dialog for the clicked user.
        messageView.setDialogManager(getDialogManager());
        messageView.setOnGiftItemClickListener(giftItemListener);
        // Page dots are white for the current page and translucent white for the others.
        bannerPager.setHintView(new ColorPointHintView(context, Color.WHITE, Color.parseColor("#66FFFFFF")));

        //调整标题栏的margin
        adjustTitleMargin();

        // Built here so clearCharmView and charmListAdapter exist before refreshRoomInfo or a
        // charm tab click use them.
        initCharmRankDialog();

    }


    @Override
    public void setupListeners() {
        // Title, notice, share, more and charm tab clicks all go through onClick, which switches
        // on the view id.
        onlineNumView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);//退出按钮

        microLayoutView.setOnMicroItemClickListener(this);//单个麦位的监听

        // The controller gets the activity and this fragment, and is also the object released in
        // releaseViews.
        bottomViewListener = new RoomBottomController(getActivity(), this);
        bottomView.setBottomViewListener(bottomViewListener);

        //魅力值点击事件
        charmTabLayout.setOnClickListener(this);

        microLayoutView.setRoomRankingOnClick(this);

        //结束，点击pk监听
        pkProgressView.setEndPkListener(new PkProgressLayoutView.EndPkListener() {
            @Override
            public void endPk() {
                // Ending a PK is ignored until room info is loaded.
                if (roomInfo == null) {
                    return;
                }
                getPresenter().endPk();
            }

            @Override
            public void doSomeThing() {
            }
        });
    }


    public static PKRoomFragment newInstance(long roomId, boolean fromRecommendTab) {
        // Stores the room id and the recommend-tab flag under the keys read back in
        // handleArguments.
        PKRoomFragment fragment = new PKRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putBoolean("from_recommend_tab", fromRecommendTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        if (arguments != null) {
            // A missing room_id reads as 0 and a missing flag as false.
            roomId = arguments.getLong("room_id");
            fromRecommendTab = arguments.getBoolean("from_recommend_tab");
        }
    }

    @Override
    public void refresh() {
        // Registers for EventBus here and unregisters in onDestroyView; EventBus rejects a second
        // register of the same object, so refresh must run only once per view.
        EventBus.getDefault().register(this);
        myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        //从room拿出当前的roomInfo
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // finish only asks for the close, so the steps below still run and rely on their own null
        // checks.
        if (roomInfo == null) {
            //不跳转，直接关闭，
            getActivity().finish();

        }

        // Redraws the room and then the mic buttons from the room just read.
        refreshRoomInfo();

        updateMicButtons();

        //监听聊天室事件
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(event -> {
                    handleRoomEvent(event);
                });

        refreshMicroLayout();
        // Results come back in requestPkRoomTopInfoSuccess and requestFindPkSwitchSuccess, or in
        // their failure callbacks.
        getPresenter().requestPkRoomTopInfo(roomId);
        getPresenter().requestFindPkSwitch(roomId);

        // 更新 礼物开关和配置数据
        GiftModel.get().updateGiftNotifyList();

        // 每30秒请求一次宝箱开关信息
        Observable.interval(1L, 30L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(aLong -> getPresenter().requestBoxSwitchInfo(roomId));

        // 轮询麦序列表
        MicApiInfoManager.getInstance().startPollingMic(roomId);

        //检查魅力值状态
        getPresenter().showCharmValueTab(roomId);

        // 更新房间消息按钮
        bottomView.setRedPoint(RecentContactsFragment.unreadCount > 0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pk_room;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.tv_online_num:
                Navigator.startUserOnline(context);
                break;
            case R.id.tv_room_notice:
                if (roomInfo != null) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.showNoticeDialog(roomInfo.title, roomInfo.homeowner);
                }
                break;
            case R.id.iv_room_share://分享
                shareRoom();
                break;
            case R.id.iv_room_more://更多，退出
                showMoreMenu();
                break;
            case R.id.fl_charm_value_ranking://魅力值浮窗
                // Rebuilds the rows from cached charm values before the popup opens, so it shows
                // the latest cache without a network call.
                refreshCharmRanking();
                charmArrowView.setImageResource(R.drawable.icon_room_charm_value_arrow_open);
                charmRankDialog.showAtAnchorView(charmTabLayout, 2, 3);
                break;
            case R.id.tv_room_charm_value_clear://清除魅力值
                // The dialog is created in initCharmRankDialog; the null check covers a click
                // before it exists.
                if (clearCharmDialog != null) {
                    clearCharmDialog.show();
                }
                break;
            case R.id.layout_billboard://房间排名
                RNRoomRankViewActivity.start(context);
                break;
            default:
                break;
        }
    }


    //跳转到充值的Activity
    @Override
    public void onRechargeBtnClick() {
        ChargeActivity.start(getContext());
    }


    @Override
    public void onMemberSelected(long uid, int giftCount, int position) {
        // Sends the aggregated PK gift to the selected user with gift id 0, count 1 and price 0;
        // nothing is sent until the room is known.
        if (roomInfo == null) {
            return;
        }
        //礼物聚合打赏
        GiftModel.get().sendRoomGiftByPk(0, uid, roomInfo.getUid(), 1, 0, "", true, position, true).subscribe();
    }

    @Override
    public void onGiftSubmit(GiftInfo giftInfo, long target
            , int giftCount, String sendGiftInfo, int type, int position) {
        if (roomInfo == null) {
            return;
        }
        if (giftInfo == null) {
            return;
        }
        // Type 0 and type 1 differ only in the seventh boolean argument to sendRoomGiftByPk; type
        // 2 sends a gift box by container and box id with a count of 1; other types send nothing.
        switch (type) {
            case 0:
                GiftModel.get().sendRoomGiftByPk(giftInfo.getGiftId(), target
                        , roomInfo.getUid(), giftCount, giftInfo.getGoldPrice(), sendGiftInfo
                        , false, position, false).subscribe();
                break;
            case 1:
                GiftModel.get().sendRoomGiftByPk(giftInfo.getGiftId(), target
                        , roomInfo.getUid(), giftCount, giftInfo.getGoldPrice(), sendGiftInfo
                        , true, position, false).subscribe();
                break;
            case 2:
                GiftModel.get().sendRoomGiftBoxBypk(target, roomInfo.getUid(), roomInfo.getRoomId()
                        , giftInfo.getContainerId(), giftInfo.getGiftBoxId()
                        , 1, giftInfo.getGoldPrice(), position).subscribe();
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        // Passes the resume on to the bottom controller once setupListeners has created it.
        super.onResume();
        if (bottomViewListener != null) {
            bottomViewListener.onResume();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the charm values for the room owner, but only once roomInfo is known.
        if (roomInfo != null) {
            getPresenter().requestRoomCharmValue(roomInfo.getUid());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops EventBus delivery before releasing the views, so no subscriber runs on released
        // widgets; the Rx subscriptions end on the same DESTROY_VIEW event.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        releaseViews();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with result code 100 is handled; the extras must hold a non-empty
        // account and a position.
        super.onActivityResult(requestCode, resultCode, data);
        //处理抱麦的结果
        if (requestCode == 200) {
            if (resultCode == 100) {
                Bundle extras = data != null ? data.getExtras() : null;
                if (extras != null) {

                    String account = extras.getString("account");
                    if (TextUtils.isEmpty(account)) {
                        return;
                    }
                    // Integer.MIN_VALUE marks a missing position, so seat 0 is still accepted.
                    int micPosition = extras.getInt("position", Integer.MIN_VALUE);
                    if (micPosition == Integer.MIN_VALUE) {
                        return;
                    }
                    // Long.valueOf throws if the account is not numeric.
                    getPresenter().inviteMicroPhone(Long.valueOf(account), micPosition);
                }
            }
        }
    }


    //刷新麦位
    @Override
    public void refreshMicPosition() {
        // Skipped once detached or finishing, since this can arrive from the presenter after the
        // user leaves.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        microLayoutView.refreshMicList();
    }


    final void showGiftDialog(MicUserInfoBean micUserInfoBean) {
        // Closes any open gift dialog first, so one is open at a time; a null user comes from the
        // ranking page gift event.
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        giftDialog = new GiftDialogByPkRoom(getActivity(), micUserInfoBean);
        giftDialog.setListener(this);

        // The dialog is built but not shown if the activity is finishing.
        if (!getActivity().isFinishing()) {
            giftDialog.show();
        }
    }


    /**
     * Takes the kicked user off their seat through the presenter, then removes every matching
     * admin entry from the shared list.
     */
    private void removeMicAndManager(String account) {
        //在麦上则下麦
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(Long.valueOf(account));
            getPresenter().downMicroPhone(Long.valueOf(account), micPosition, true);
        }
        //从管理员列表移除
        List<ChatRoomMember> list = AvRoomDataManager.get().mRoomManagerList;
        // Removes through the iterator so the list can change during the loop without a
        // ConcurrentModificationException.
        ListIterator<ChatRoomMember> iterator = list.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember chatRoomMember = iterator.next();
            if (Objects.equals(chatRoomMember.getAccount(), account)) {
                iterator.remove();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNotice(AppEventBusBean event) {
        // EventBus delivers each AppEventBusBean to all five subscriber methods here, since they
        // share the parameter type, so each one filters on its key.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if ("tag_open_room_setting_notice_bus_key".equals(event.getKey())) {
            if (roomInfo != null) {
                // Stores the new notice text in roomInfo, where the notice click reads it.
                roomInfo.homeowner = (String) event.getValue();
            }
        }
    }


    //处理聊天室事件
    private void handleRoomEvent(RoomEvent event) {
        // Dispatches each chat room event; branches that redraw check roomInfo or the fragment
        // state themselves.
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            case RoomEvent.ENTER_ROOM:
                //进入房间
                LogUtils.log("ENTER_ROOM-----进入房间");
                // The charm request is sent before the detached check, while the redraw runs only
                // on a live fragment.
                if (roomInfo != null) {
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshRoomInfo();
                updateRemoteMuteState();
                break;
            case RoomEvent.KICK_OUT_ROOM:
                //在房间中被踢出
                ChatRoomKickOutEvent reason = event.getReason();
                if (reason == null) {
                    return;
                }

                //被踢出，房间被关闭
                if (reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID
                        || reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {

                    // Releases the views and stops mic polling, then leaves through the host that
                    // matches fromRecommendTab.
                    releaseViews();
                    LogUtils.log("--踢出房间--");
                    MicApiInfoManager.getInstance().stopPollingMic();
                    // Recommend-tab rooms live inside OriginalMainActivity, as in the more menu.
                    if (fromRecommendTab) {
                        ((OriginalMainActivity) getActivity()).exitRecommend();
                    } else {
                        ((PKRoomActivity) getActivity()).exitRoom();
                    }
                    return;
                }
                break;
            case RoomEvent.KICK_DOWN_MIC:
                ToastUtils.showToast(context.getResources().getString(R.string.kick_mic));
                break;
            // Shows the toast only when the event account is the room owner.
            case 37:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    showToastById(R.string.crowded_down);
                }
                break;
            case RoomEvent.INVITE_UP_MIC:
                onMemberUpMic(event.getMicPosition());
                break;
            case RoomEvent.UP_MIC:
                onMicPositionUpdated(event.getMicPosition());
                break;
            // Redraws the seat for the event position and the mic buttons.
            case 7:
                updateMicState(event.getMicPosition(), event.getPosState());
                break;
            case RoomEvent.MEMBER_KICKED:
                // The account is parsed as a number inside removeMicAndManager.
                removeMicAndManager(event.getAccount());
                break;
            case RoomEvent.MEMBER_ENTRANCE:
                // The entrance animation is skipped once detached; the stub is inflated on first
                // use.
                if (isDetached()) {
                    return;
                }
                //显示进入特效
                showMemberEnterEffect((MemberInAttachment) event.getCustomAttachment());
                break;
            case RoomEvent.GIFT_SEND:
                //刷新魅力值排行榜
                getPresenter().requestPkRoomTopInfo(roomId);
                if (roomInfo != null) {
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                showGiftAttachment(event.getGiftSendAttachment());
                break;
            // Both codes redraw the mic controls and the full seat list.
            case 39:
            case 48:
                updateMicControls();
                microLayoutView.refreshMicList();
                break;
            // After the seat update, charm is fetched again when the room is known.
            case RoomEvent.DOWN_MIC:
                onMicLeft(event.getMicPosition());
                if (roomInfo != null) {
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                break;
            case RoomEvent.ROOM_INFO_UPDATE:
                // The result arrives in requestRoomInfoSuccess, which stores and redraws the room.
                getPresenter().requestRoomInfo(roomId);
                break;
            case RoomEvent.MIC_REFRESH:
                //麦位刷新
                LogUtils.log("轮询麦位刷新");
                refreshMicroLayout();
                break;
            // Both codes redraw the room from the current roomInfo.
            case 11:
            case 12:
                refreshRoomInfo();
                break;
            // Checks the charm tab switch and reloads charm values using the owner uid.
            case 1001:
                if (roomInfo != null) {
                    getPresenter().showCharmValueTab(roomInfo.getUid());
                    getPresenter().requestRoomCharmValue(roomInfo.getUid());
                }
                break;
            case RoomEvent.USER_INFO_UPDATE:
                UpdateUserAttachment attachment = (UpdateUserAttachment) event.getCustomAttachment();
                // The presenter updates the seat user from the attachment.
                getPresenter().updateMicUserInfo(attachment);
                break;
            case RoomEvent.HAT_GIFT_REFRESH:
                getPresenter().refreshHatGiftInfo();
                break;
            // 房间关闭
            case 1004:
                // Stops polling; a PKRoomActivity host exits the room, while any other host gets
                // an EventBus post asking the recommend room list to refresh.
                MicApiInfoManager.getInstance().stopPollingMic();
                if (getActivity() instanceof PKRoomActivity) {
                    ((PKRoomActivity) getActivity()).exitRoom();
                } else {
                    EventBus.getDefault()
                            .post(new AppEventBusBean("tag_refresh_recommend_room_by_pk",
                                    "tag_refresh_recommend_room_by_pk"));
                }

                break;
            // Both codes reload the PK switch state and ranking.
            case 1005:
            case 1006:
                getPresenter().requestFindPkSwitch(roomId);
                getPresenter().requestPkRoomTopInfo(roomId);
                break;
            default:
                // Unknown events are ignored.
                return;
        }

    }

    //显示礼物特效
    private void showGiftAttachment(GiftSendAttachment attachment) {
        // ViewStub.inflate works only once, so the inflated view is cached and reused for later
        // animations.
        if (attachment == null || isDetached()) {
            return;
        }
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showGiftSend(attachment);
    }

    //显示进入房间特效
    private void showMemberEnterEffect(MemberInAttachment attachment) {
        if (attachment == null || isDetached()) {
            return;
        }
        // Same lazy inflation as for gifts, sharing the one giftView.
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMemberIn(attachment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgNoReadPoint(AppEventBusBean event) {
        if ("tag_no_read_msg_red_point_bus_key".equals(event.getKey())) {
            // The value must be a Boolean; it is unboxed before the null check on bottomView.
            boolean isRed = (boolean) event.getValue();
            if (bottomView != null) {
                bottomView.setRedPoint(isRed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5ShowRoomGift(AppEventBusBean event) {
        if ("tag_room_ranking_jump_into_gift_bus_key".equals(event.getKey())) {
            // Opens the gift dialog with no preselected user.
            showGiftDialog(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnLineNum(AppEventBusBean event) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if ("tag_polling_mic_update_online_num_bus_key".equals(event.getKey())) {
            if (onlineNumView != null) {
                // Replaces the online count text with the value polled with the mic list.
                onlineNumView.setText("在线 " + event.getValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoomInfoSuccess(AppEventBusBean event) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if ("tag_update_room_info_success_bus_key".equals(event.getKey())) {
            // The value must be a RoomInfo; it replaces both the local and the shared room before
            // the title and icons are redrawn.
            RoomInfo info = (RoomInfo) event.getValue();
            if (info != null) {
                roomInfo = info;
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                // The title goes through BankCardUtils.format before being shown.
                titleView.setText(BankCardUtils.format(roomInfo.getTitle()));
                //是否密码房间
                lockIcon.setVisibility(TextUtils.isEmpty(roomInfo.roomPwd) ? View.GONE : View.VISIBLE);
                //房间是否特效
                effectIcon.setVisibility(roomInfo.isHasAnimationEffect() ? View.GONE : View.VISIBLE);
                // Only a PKRoomActivity host gets the new background picture.
                if (getActivity() instanceof PKRoomActivity) {
                    ((PKRoomActivity) getActivity()).setRoomBackground(info.getBackPic());
                }
            }
        }
    }


    //更新麦状态根据队列
    private void updateMicState(int index, int micState) {
        // The seat item index is the seat number plus one, as with the other seat updates; the mic
        // buttons are then synced.
        microLayoutView.notifyItemChanged(index + 1);
        updateMicButtons();
    }
}
