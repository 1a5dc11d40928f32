/*
 * Bottom-sheet dialog for picking a gift, a count and one or all users on mic, then handing the
 * send to a GiftActionListener. Gift and bag lists arrive asynchronously from GiftModel, are cut
 * into pages of eight, and the pages for the tab in tabIndex are copied into shownPages for the
 * pager adapter. Page and item taps return through onItemSelected and avatar taps through
 * scrollAvatarTo; both lead to refreshSendView, which swaps the gold and recharge area for the
 * message box when the pending send reaches notify level 2. Wallet and bag updates and room mic
 * events reach the dialog only between the registration in onCreate and the teardown in
 * onDetachedFromWindow.
 */
package com.evdeza.papa.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.widget.adapter.GiftOuterAdapter;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.gift.GiftNotifyInfo;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;
import com.evdeza.xchat_core.utils.Transformer;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 送礼物底部弹窗
 * <p>
 * 礼物窗口的功能 1.背包礼物发送，其中包含全部发送 2.成员在麦上的显示
 */
public class GiftDialog extends BaseBottomSheetDialog
        implements View.OnClickListener,
        GiftOuterAdapter.GiftOuterListener,
        GiftAvatarAdapter.GiftAvatarListener {

    /**
     * Current tab: 0 gifts, 1 bag, 2 and 3 further category lists; tab 2 also hides the send row
     * and the "all" avatar.
     */
    int tabIndex;

    private Activity activity;

    /**
     * Gift the send button acts on; null while the shown tab has no pages.
     */
    private GiftInfo selectedGift;

    /**
     * Member to preselect in the avatar list; set from the constructor's user when that user is on
     * mic, otherwise defaulted by refreshMemberList.
     */
    private MicMemberInfo selectedMember;

    GiftActionListener listener;

    /**
     * Per-recipient count chosen in the number popup; starts at 1.
     */
    private int giftCount = 1;

    private GiftAvatarAdapter avatarAdapter;

    private GiftOuterAdapter outerAdapter;

    private LinearLayout indicatorLayout;

    private RecyclerView giftRecyclerView;

    private TextView emptyText, goldText;

    private FrameLayout membersLayout;

    private List<MicMemberInfo> micMembers = new ArrayList<>();

    private List<List<GiftInfo>> giftPages = new ArrayList<>();
    private List<List<GiftInfo>> bagPages = new ArrayList<>();
    private List<List<GiftInfo>> category2Pages = new ArrayList<>();
    private List<List<GiftInfo>> category3Pages = new ArrayList<>();

    /**
     * Pages handed to outerAdapter, refilled from one of the four page lists on each tab change,
     * so its indexes always refer to the current tab.
     */
    private List<List<GiftInfo>> shownPages = new ArrayList<>();

    private TextView giftTab, bagTab;
    private View giftSelectLine, bagSelectLine;

    private RecyclerView avatarRecyclerView;

    private LinearLayout sendGiftLayout;

    private TextView sendAllButton;

    private RelativeLayout goldsInfoLayout;
    private TextView sendGiftBox;

    private Button sendButton;

    private TextView messageText;
    private View numberLayout;
    private TextView numberText;

    private EasyPopup numberPopup;

    private InputMessageDialog inputDialog;

    /**
     * Pattern "0" prints the gold balance without fraction digits.
     */
    private DecimalFormat goldFormat = new DecimalFormat("0");

    /**
     * Room event subscription opened in onCreate and disposed on detach.
     */
    private Disposable chatEventSubscription;

    /**
     * Latest wallet seen; checkBalance skips the gold check while it is null.
     */
    private WalletInfo walletInfo;

    /**
     * Page and item of the current selection in shownPages; reset to 0 on tab change and clamped
     * after a bag refresh.
     */
    private int pageIndex = 0;
    private int itemIndex = 0;

    /**
     * Members are read here, before the content view exists, so only micMembers and selectedMember
     * are filled; views are bound later in onCreate.
     */
    public GiftDialog(Activity activity, MicUserInfoBean user) {
        super(activity, R.style.PapaBottomSheetDialog);
        this.activity = activity;
        loadMicMembers(user);
    }

    /**
     * Builds one 12dp by 2dp bar per page with 2dp on each side; the selector background shows the
     * bar that selectIndicator marks. Old bars are removed first so the bar count matches the new
     * page count.
     */
    private void showIndicators(int count) {
        final int size = DensityUtils.dpToPx(activity, 12.0F);
        final int height = DensityUtils.dpToPx(activity, 2.0F);
        final int margin = DensityUtils.dpToPx(activity, 2.0F);

        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = new View(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, height);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.bg_gift_dialog_indicator_selector);
            indicatorLayout.addView(view);
        }
    }

    /**
     * Must run before initRecyclers and refreshSendView, which use these views, and it creates
     * numberPopup, which setGiftCount dismisses.
     */
    private void bindViews() {
        giftTab = findViewById(R.id.tv_gift);
        bagTab = findViewById(R.id.tv_bag);
        bagSelectLine = findViewById(R.id.bag_select_line);
        giftSelectLine = findViewById(R.id.gift_select_line);
        sendAllButton = findViewById(R.id.tv_knapsack_send_all);

        avatarRecyclerView = findViewById(R.id.avatar_list);

        goldsInfoLayout = findViewById(R.id.rl_golds_info);
        goldText = findViewById(R.id.text_gold);
        messageText = findViewById(R.id.tv_message);
        sendGiftLayout = findViewById(R.id.ll_send_gift);
        numberLayout = findViewById(R.id.gift_number_layout);
        numberText = findViewById(R.id.gift_number_text);
        sendButton = findViewById(R.id.btn_send);
        sendGiftBox = findViewById(R.id.send_gift_box);
        emptyText = findViewById(R.id.tv_empty);
        giftRecyclerView = findViewById(R.id.giftView);
        membersLayout = findViewById(R.id.members_layout);
        indicatorLayout = findViewById(R.id.ll_indicator);

        giftTab.setOnClickListener(this);
        bagTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageText.setOnClickListener(this);
        goldsInfoLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        sendGiftBox.setOnClickListener(this);

        giftTab.setSelected(true);
        sendAllButton.setOnClickListener(this);

        setupNumberPopup();
    }

    /**
     * Closes the popup and re-checks the notify state, since the total gold depends on the count.
     */
    private void setGiftCount(int count) {
        giftCount = count;
        numberText.setText(giftCount + "");
        numberPopup.dismiss();
        refreshSendView();
    }

    /**
     * 输入框展示
     */
    private void refreshSendView() {
        // Any typed message is dropped whenever the send state is recomputed.
        messageText.setText("");

        // Receiver count: every mic member when "all" is picked, 1 for a single member with a
        // positive uid, else 0; e.g. 4 members on mic with "all" gives 4.
        int receive = 0;
        if (avatarAdapter != null && avatarAdapter.getSelectedMember().isAllMember()) { //赠送全部成员
            receive = micMembers.size();
        } else if (avatarAdapter != null && avatarAdapter.getSelectedMember().getUid() > 0) {
            receive = 1;
        }

        // When the send would reach notify level 2 or higher, the message box replaces the gold
        // and recharge area.
        if (isNotifyEligible(receive, selectedGift)) { //是够到达跑道
            goldsInfoLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
        } else {
            goldsInfoLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
        }
    }

    private void sendGift() {
        // Needs both adapters, a listener and a gift, so taps before the gift list loads do
        // nothing.
        if (outerAdapter == null || listener == null || selectedGift == null || avatarAdapter == null) {
            return;
        }

        // With nobody on mic there is no recipient, so the dialog closes.
        if (micMembers.size() == 0) {
            Toast.makeText(activity, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        if (avatarAdapter.getSelectedMember().isAllMember()) {  // 赠送所有人
            // Checks the count times every member against bag stock or wallet gold; whether the
            // bag tab is selected decides which.
            if (!checkBalance(selectedGift, giftCount, micMembers.size(), bagTab.isSelected())) {
                return;
            }
            //赠送
            listener.sendGiftToMembers(selectedGift, micMembers, giftCount, messageText.getText().toString().trim(), tabIndex);

            // A message is used by one send only.
            messageText.setText("");
        } else {
            //检查余额
            if (!checkBalance(selectedGift, giftCount, 1, bagTab.isSelected())) {
                return;
            }
            //按照成员index赠送
            MicMemberInfo member = avatarAdapter.getSelectedMember();
            // The selected entry may have no positive uid; only positive uids are sent to.
            if (member != null && member.getUid() > 0) {
                listener.sendGiftToUser(selectedGift, member.getUid(), giftCount, messageText.getText().toString().trim(), tabIndex);
                messageText.setText("");
            }
        }
    }

    /**
     * Sends every bag gift, each at its full stock count, to the selected member after a
     * confirmation.
     */
    private void sendAllGifts() {
        if (micMembers.size() == 0) {
            ToastUtils.show("暂无成员在麦上");
            dismiss();
            return;
        }

        // Total shown in the confirm box: sum of count times gold price over all bag pages; e.g. 3
        // gifts at 10 and 2 at 500 give 30 + 1000 = 1030.
        int totalValue = 0;
        for (List<GiftInfo> page : bagPages) {
            for (GiftInfo giftInfo : page) {
                totalValue += giftInfo.getCount() * giftInfo.getGoldPrice();
            }
        }

        MicMemberInfo micMemberInfo = avatarAdapter.getSelectedMember();
        if (micMemberInfo != null) {
            String totalValueStr = "总价值：" + totalValue + "金币";
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.showConfirm(micMemberInfo.getAvatar(), micMemberInfo.getNick(), totalValueStr, new ConfirmDialog.CloseCallback() {
                @Override
                public void onClickOk() {
                    //赠送所有礼物
                    for (int i = 0; i < bagPages.size(); i++) {
                        List<GiftInfo> giftInfos = bagPages.get(i);
                        for (int j = 0; j < giftInfos.size(); j++) {
                            GiftInfo giftInfo = giftInfos.get(j);
                            // One listener call per bag entry; the message is cleared after the
                            // first call, so later calls pass an empty message.
                            listener.sendGiftToUser(giftInfo, micMemberInfo.getUid(), giftInfo.getCount(),
                                    messageText.getText().toString().trim(), tabIndex);
                            messageText.setText("");
                        }
                    }
                    // Closes the gift dialog once every send has been handed to the listener.
                    dismiss();
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onClickContinueCharge(Dialog dialog) {
                    // Only the confirm dialog closes here; the gift dialog stays open.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Clears both tabs, then marks the one in tabIndex; tabs 2 and 3 leave neither marked.
     */
    private void updateTabState() {
        giftTab.setSelected(false);
        bagTab.setSelected(false);
        giftSelectLine.setVisibility(View.GONE);
        bagSelectLine.setVisibility(View.GONE);
        switch (tabIndex) {
            case 0:
                giftTab.setSelected(true);
                giftSelectLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                bagTab.setSelected(true);
                bagSelectLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The input dialog is created once and reused; it opens prefilled with the current message and
     * writes the result back to messageText.
     */
    private void showMessageInput() {
        if (inputDialog == null) {
            inputDialog = new InputMessageDialog(activity, "完成");
            inputDialog.setOnInputListener(text -> messageText.setText(text));
        }
        inputDialog.setMessage(messageText.getText().toString());
        inputDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Tab taps reload only when the tab actually changes, so tapping the open tab keeps the
        // current selection.
        switch (v.getId()) {
            case R.id.tv_gift:
                if (tabIndex != 0) {
                    tabIndex = 0;
                    refreshGiftList();
                }
                break;
            case R.id.tv_bag:
                if (tabIndex != 1) {
                    tabIndex = 1;
                    refreshGiftList();
                }
                break;
            case R.id.btn_send: //发送
            case R.id.send_gift_box:
                // Sending needs a live IM login; without it only a toast is shown.
                if (CoreManager.getCore(IIMLoginCore.class).isImLogin()) {
                    sendGift();
                } else {
                    ToastUtils.showToast("网络异常，请重试！");
                }
                break;
            // Count buttons live in numberPopup, which registers this dialog as their click
            // listener.
            case R.id.number_1:
                setGiftCount(1);
                break;
            case R.id.number_10:
                setGiftCount(10);
                break;
            case R.id.number_38:
                setGiftCount(38);
                break;
            case R.id.number_66:
                setGiftCount(66);
                break;
            case R.id.number_188:
                setGiftCount(188);
                break;
            case R.id.number_520:
                setGiftCount(520);
                break;
            case R.id.number_1314:
                setGiftCount(1314);
                break;
            case R.id.gift_number_layout:
                numberPopup.showAtAnchorView(sendGiftLayout, 1, 0);
                break;
            // The gold area leads to recharge and closes the dialog even without a listener.
            case R.id.rl_golds_info:
                if (listener != null) {
                    listener.onRechargeBtnClick();
                }
                dismiss();
                break;
            case R.id.tv_message: // 留言
                showMessageInput();
                break;
            case R.id.tv_knapsack_send_all:
                sendAllGifts();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @CoreClient methods below receive wallet and bag updates; it is
        // undone in onDetachedFromWindow.
        CoreManager.register(this);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_bottom_gift);
        bindViews();
        initRecyclers();
        // Reads avatarAdapter's selection, so it has to follow initRecyclers.
        refreshSendView();

        // Mic up/down and other room events go to onRoomEvent while the dialog is attached.
        chatEventSubscription = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(roomEvent -> onRoomEvent(roomEvent));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        CoreManager.unregister(this);

        // Disposing stops onRoomEvent from touching views after the dialog leaves the window.
        if (chatEventSubscription != null) {
            chatEventSubscription.dispose();
            chatEventSubscription = null;
        }
    }

    /**
     * Get Gift Received
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onRecieveGiftKnapMsg(int giftNumber) {
        // Only an open bag tab is reloaded; otherwise bagPages keeps its earlier contents until a
        // later load.
        if (tabIndex != 1) {//不是背包页面
            return;
        }

        GiftModel.get().requestKnapGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(it -> {
                    // Bag pages and shown pages are rebuilt together, because shownPages holds the
                    // bag pages while this tab is open.
                    if (it.isSuccess()) {
                        bagPages.clear();
                        shownPages.clear();
                        if (it.getData() != null && it.getData().size() > 0) {
                            bagPages.addAll(splitIntoPages(it.getData()));
                            shownPages.addAll(bagPages);
                            emptyText.setVisibility(View.GONE);

                            // After a bag refresh, the previous page and item are kept where
                            // possible. If the list shrank past them, this steps back to the last
                            // page and then its last item, so the selection lands on a nearby gift.
                            if (shownPages.size() <= pageIndex) {
                                // E.g. pageIndex 2 with only 2 pages left becomes 1.
                                pageIndex = shownPages.size() - 1;
                            }
                            if (shownPages.get(pageIndex).size() <= itemIndex) {
                                // E.g. itemIndex 5 on a page of 3 gifts becomes 2.
                                itemIndex = shownPages.get(pageIndex).size() - 1;
                            }
                            // Pages are never empty, so both indexes are valid here.
                            if (pageIndex >= 0 && itemIndex >= 0) {
                                selectedGift = shownPages.get(pageIndex).get(itemIndex);
                            }
                            outerAdapter.setSelection(tabIndex, pageIndex, itemIndex);
                        } else {
                            // 显示空提示
                            emptyText.setVisibility(View.VISIBLE);
                            // An empty bag leaves nothing to send.
                            selectedGift = null;
                        }
                        outerAdapter.setGiftPages(shownPages);
                        // Recomputes the notify state for the new selection.
                        refreshSendView();
                    }
                }).subscribe();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // Null updates keep the last known wallet and balance text.
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    private void initRecyclers() {
        // 礼物
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        outerAdapter = new GiftOuterAdapter(getContext());
        outerAdapter.setGiftOuterListener(this);
        giftRecyclerView.setAdapter(outerAdapter);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(giftRecyclerView);
        giftRecyclerView.addOnScrollListener(new ScrollListener(this));

        // Starts on the gift tab; the gift request's callback fills it through refreshGiftList.
        tabIndex = 0;
        updateTabState();

        loadGifts();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        avatarRecyclerView.setLayoutManager(linearLayoutManager);
        avatarAdapter = new GiftAvatarAdapter(getContext());
        avatarRecyclerView.setAdapter(avatarAdapter);
        avatarAdapter.setListener(this);
        OverScrollDecoratorHelper.setUpOverScroll(avatarRecyclerView, 1);
        // Avatars come from the micMembers read in the constructor.
        refreshMemberList();

        // Seeds the balance from the current wallet so checkBalance has a value before any update
        // arrives.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    /**
     * 礼物发送事件监听
     */
    public void setListener(GiftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Mic changes re-read members without a preselected user, then redraw the avatar row.
     */
    private void onRoomEvent(RoomEvent event) {
        switch (event.getEvent()) {
            case RoomEvent.UP_MIC:
            case RoomEvent.DOWN_MIC:
                loadMicMembers(null);
                refreshMemberList();
                break;
            case 54:
                showExpiredToast();
                break;
        }
    }

    /**
     * Requires the activity to be a BaseActivity; the cast throws ClassCastException otherwise.
     */
    private void showExpiredToast() {
        ((BaseActivity) activity).toast("该礼物已过期");
    }

    /**
     * 加载麦上用户
     */
    private void loadMicMembers(MicUserInfoBean micUserInfoBean) {
        // Rebuilt from the shared mic queue map, keyed by mic position.
        micMembers.clear();
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo member = new MicMemberInfo();
            MicUserInfoBean userInfoBean = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i)).userInfoBean;
            // Seats without a user, or with an empty id, nick or avatar, are skipped.
            if (userInfoBean == null) {
                continue;
            }
            if (TextUtils.isEmpty(userInfoBean.userId)
                    || TextUtils.isEmpty(userInfoBean.nickName)
                    || TextUtils.isEmpty(userInfoBean.avatar)) {
                continue;
            }
            // Users for which isOwner holds are left out of the recipient list.
            if (AvRoomDataManager.get().isOwner(userInfoBean.userId)) {
                continue;
            }
            // The preselected member is matched by user id; the same object is filled in below
            // before it is added.
            if (micUserInfoBean != null) {
                if (micUserInfoBean.userId.equals(userInfoBean.userId)) {
                    selectedMember = member;
                }
            }
            if (AvRoomDataManager.get().isRoomOwner(userInfoBean.userId)) {
                member.setRoomOwnner(true);
            }

            member.setNick(userInfoBean.nickName);
            member.setAvatar(userInfoBean.avatar);
            member.setMicPosition(mMicQueueMemberMap.keyAt(i));
            // The user id must parse as a long; Long.valueOf throws NumberFormatException
            // otherwise.
            member.setUid(Long.valueOf(userInfoBean.userId));
            member.setGender(userInfoBean.gender);
            micMembers.add(member);
        }
    }

    /**
     * 初始化弹窗
     */
    private void setupNumberPopup() {
        // The popup is inflated once, and its seven count views share this dialog's onClick.
        EasyPopup dialog = new EasyPopup(getContext());
        dialog.setContentView(R.layout.dialog_gift_number);
        dialog.setFocusAndOutsideEnable(true);
        dialog.createPopup();
        numberPopup = dialog;
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_38).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
    }

    /**
     * Two independent async requests: the gift list redraws when it arrives, while the bag list is
     * only stored until the bag tab is opened.
     */
    private void loadGifts() {
        giftPages.clear();
        bagPages.clear();
        category2Pages.clear();

        //普通礼物
        GiftModel.get()
                .requestGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(it -> {
                    if (!it.isSuccess()) {
                        return;
                    }

                    // Cleared again inside the callback so a repeated response does not append
                    // duplicate pages.
                    giftPages.clear();
                    if (it.getData() != null) {
                        List<GiftInfo> gift = it.getData().getGift();
                        if (gift != null && gift.size() > 0) {
                            giftPages.addAll(splitIntoPages(gift));
                            // Redraws only for a non-empty list; refreshGiftList shows whichever
                            // tab is current when the response lands.
                            refreshGiftList();
                        }
                    }
                }).subscribe();

        //背包礼物
        GiftModel.get()
                .requestKnapGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(it -> {
                    // Bag pages are appended without a redraw; an empty or failed response leaves
                    // bagPages empty.
                    if (it.isSuccess() && it.getData() != null && it.getData().size() > 0) {
                        bagPages.addAll(splitIntoPages(it.getData()));
                    }
                }).subscribe();
    }

    /**
     * 选中指示器
     *
     * @param index 下标
     */
    final void selectIndicator(int index) {
        // Marks only the bar at index; an index past the last bar leaves every bar unselected.
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            indicatorLayout.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * 检测数据结构，刷新tab页面
     */
    private void refreshGiftList() {
        giftTab.setSelected(tabIndex == 0);
        bagTab.setSelected(tabIndex == 1);
        // Tab 2 hides the whole send row.
        sendGiftLayout.setVisibility(tabIndex == 2 ? View.GONE : View.VISIBLE);
        updateTabState();

        shownPages.clear();
        // Selection restarts at the first gift of the first page on every tab change.
        pageIndex = 0;
        itemIndex = 0;

        // 填入相应页数数据
        switch (tabIndex) {
            case 0:
                shownPages.addAll(giftPages);
                break;
            case 1:
                shownPages.addAll(bagPages);
                break;
            case 2:
                shownPages.addAll(category2Pages);
                break;
            case 3:
                shownPages.addAll(category3Pages);
                break;
        }

        // 当前选中类型
        if (outerAdapter != null) {
            outerAdapter.setSelection(tabIndex, pageIndex, itemIndex);
            outerAdapter.setGiftPages(shownPages);
            if (shownPages.size() > 0) {
                // Jumps back to the first page to match the reset indexes.
                giftRecyclerView.scrollToPosition(0);
                selectedGift = shownPages.get(pageIndex).get(itemIndex);
            } else {
                selectedGift = null;
            }
        }

        // 显示空提示
        emptyText.setVisibility(shownPages.size() > 0 ? View.GONE : View.VISIBLE);
        // Member list and send-all state depend on tabIndex, so both are refreshed after the
        // switch.
        refreshSendView();
        refreshMemberList();
        updateSendAllButton();
        // Bar count equals page count; with zero pages no bars are shown.
        showIndicators(shownPages.size());
        selectIndicator(0);
    }

    /**
     * 刷新头像滚动列表
     */
    private void refreshMemberList() {
        // Without members the avatar row is hidden and selectedMember is left unchanged.
        if (micMembers != null && micMembers.size() > 0) {
            //添加成员
            ArrayList<MicMemberInfo> avatars = new ArrayList<>();
            //添加“全部”，tabIndex 为 2 时不显示
            if (tabIndex != 2) {
                // The "all" entry is a MicMemberInfo built with true and placed first.
                avatars.add(new MicMemberInfo(true));
            }
            avatars.addAll(micMembers);

            avatarAdapter.setMemberList(avatars);
            //选取新的成员
            if (selectedMember == null) {
                // Defaults to the first entry of micMembers, not the prepended "all" entry.
                selectedMember = micMembers.get(0);
            } else {
                // Tab 2 has no "all" entry, so an "all" selection falls back to the first member.
                if (selectedMember.isAllMember() && tabIndex == 2) {
                    selectedMember = micMembers.get(0);
                }
            }
            avatarAdapter.setSelectedMember(selectedMember);

            membersLayout.setVisibility(View.VISIBLE);
        } else {
            membersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新背包全部赠送按钮，只在背包页显示，选中单个成员时可点击
     */
    private void updateSendAllButton() {
        // Hidden on every tab except the bag.
        sendAllButton.setVisibility(View.GONE);
        if (tabIndex == 1) {
            sendAllButton.setVisibility(View.VISIBLE);
            MicMemberInfo micMemberInfo = avatarAdapter.getSelectedMember();
            // The bag-wide send targets one user, so "all" or a member without a positive uid
            // disables and greys the button.
            if (micMemberInfo.isAllMember() || micMemberInfo.getUid() <= 0) {
                sendAllButton.setClickable(false);
                sendAllButton.setBackgroundResource(R.drawable.bg_solid_999999_corners12);
            } else {
                sendAllButton.setClickable(true);
                sendAllButton.setBackgroundResource(R.drawable.bg_solid_ffb900_corners12);
            }
        }
    }

    /**
     * 是否满足跑道公告条件
     */
    private boolean isNotifyEligible(int receiverCount, GiftInfo gift) {
        // Level is the larger of the gift's own notify level and the level whose gold range holds
        // the total; 2 or more qualifies.
        if (gift == null) return false;

        // Total gold; e.g. price 100, count 10 and 3 receivers give 3000.
        long totalGoldNum = (long) (gift.getGoldPrice() * giftCount * receiverCount);

        int titleId = -1;
        int levelId = -1;
        for (GiftNotifyInfo info : GiftModel.get().getNotifyInfoList()) {
            // When several entries match, the last matching one in the list sets each level.
            if (info.getGiftId() == gift.getGiftId()) {
                titleId = info.getNotifyLevelId();
            }
            if (totalGoldNum <= info.getMaxGold() && totalGoldNum >= info.getMinGold()) {
                // A range level counts only for more than one gift in total, so one gift to one
                // user depends on the gift's own level.
                if (giftCount * receiverCount > 1) {
                    levelId = info.getNotifyLevelId();
                }
            }
        }
        // With no match both levels stay -1 and the result is false.
        int notifyLevel = titleId > levelId ? titleId : levelId;
        return notifyLevel >= 2;
    }

    /**
     * Bag sends compare stock with count times receivers; wallet sends compare gold with price
     * times count times receivers and pass when no wallet is known.
     */
    private boolean checkBalance(GiftInfo giftInfo, int giftCount, int receiverCount, boolean isFromPack) {
        if (isFromPack) {
            int totalCount = giftCount * receiverCount;
            // E.g. 10 each to 3 receivers needs at least 30 in stock.
            if (giftInfo.getCount() < totalCount) {
                Toast.makeText(activity, "背包数量不足", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            WalletInfo walletInfo = this.walletInfo;
            if (walletInfo != null) {
                int totalPrice = giftInfo.getGoldPrice() * giftCount * receiverCount;
                if (walletInfo.getGoldNum() < totalPrice) {
                    // A shortage is reported by emitting a room event with code 16 on the
                    // chat-room event stream that this dialog also observes.
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 头像Adapter的callback
     */
    @Override
    public void scrollAvatarTo(int position) {
        // The notify state and the send-all button both depend on the chosen member, so both are
        // refreshed.
        avatarRecyclerView.smoothScrollToPosition(position);//平滑滚动
        refreshSendView();
        updateSendAllButton();
    }

    /**
     * 滚动礼物列表回调
     */
    @Override
    public void onItemSelected(int page, int item) {
        // Redraws all pages for the new selection.
        outerAdapter.notifyDataSetChanged();

        // Indexes outside shownPages keep the previous selection.
        if (shownPages.size() > page && shownPages.get(page).size() > item) {
            selectedGift = shownPages.get(page).get(item);
            pageIndex = page;
            itemIndex = item;
        }

        refreshSendView();
    }


    /**
     * 将一列礼物分页( 一页8个 )
     *
     * @param list 要分页的list
     * @return 分页list
     */
    private List<List<GiftInfo>> splitIntoPages(List<GiftInfo> list) {
        // Cuts the list into pages of 8, keeping the order.
        List<List<GiftInfo>> pages = new ArrayList<>();

        // Null or empty input yields an empty list, not null.
        if (list == null || list.size() == 0) {
            return pages;
        }

        final int pageSize = 8;
        final int listSize = list.size();
        // Ceiling division: 19 gifts give (19 + 7) / 8 = 3 pages.
        final int totalPages = (listSize + pageSize - 1) / pageSize;

        int currentIndex = 0;
        //分类
        for (int pageNum = 1; pageNum <= totalPages; pageNum++) {
            ArrayList<GiftInfo> currentPageItems = new ArrayList<>();

            // The last page takes the rest, e.g. 19 - 2 * 8 = 3 gifts; earlier pages hold 8 each.
            int currentPageSize = pageNum < totalPages ? pageSize : listSize - (totalPages - 1) * pageSize;

            for (int i = 0; i < currentPageSize; i++) {
                currentPageItems.add(list.get(currentIndex));
                currentIndex++;
                LogUtils.log("gift_dialog pagesGiftSize : " + currentIndex + "size : " + listSize);
            }
            pages.add(currentPageItems);
        }

        return pages;
    }

    /**
     * 点击回调（赠送礼物回调）
     */
    public interface GiftActionListener {

        /**
         * Called when the gold area is tapped, just before the dialog closes.
         */
        void onRechargeBtnClick();

        /**
         * 选中一个用户的回调
         */
        void onMemberSelected(long uid, int micPosition);

        /**
         * 选中一个礼物赠送给一个用户
         *
         * @param tabIndex 选择的分页，0：礼物 1：背包
         */
        void sendGiftToUser(GiftInfo giftInfo, long uid, int giftCount, String msg, int tabIndex);

        /**
         * 选中一个以上用户，发送和赠送所有用户
         *
         * @param tabIndex 选择的分页，0：礼物 1：背包
         */
        void sendGiftToMembers(GiftInfo giftInfo, List<MicMemberInfo> members, int giftCount, String msg, int tabIndex);
    }
}
