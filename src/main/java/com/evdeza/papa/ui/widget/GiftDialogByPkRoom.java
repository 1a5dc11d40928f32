/*
 * Bottom-sheet gift picker for a room with two teams. It loads the shop gift list and the
 * backpack, splits each into pages of eight for a horizontally snapping pager, and lets the user
 * pick one receiver from either team's avatar row. The two team lists are rebuilt from the room's
 * mic queue in the constructor and again on every up-mic or down-mic event, and the pick is
 * mirrored in selectedMember and selectedTeam. Sending passes a balance or backpack-count check
 * and then hands gift, receiver uid, count, message, tab and team to the GiftDialogListener.
 * onCreate must run before any refresh method, since it binds the views and creates the adapters
 * those methods use, and the dialog stays registered for wallet and backpack callbacks until it
 * leaves the window.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.widget.adapter.GiftAvatarByPkAdapter;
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
 * Handles its own clicks and page/slot picks from GiftOuterAdapter; the preset buttons of the
 * count popup also route into onClick.
 */
public class GiftDialogByPkRoom extends BaseBottomSheetDialog implements View.OnClickListener, GiftOuterAdapter.GiftOuterListener {

    /**
     * Chat room event subscription made in initViews; it is disposed and nulled in
     * onDetachedFromWindow so events stop reaching the detached views.
     */
    private Disposable chatRoomSubscription;
    /**
     * Behavior of the sheet's container, kept so onStart can open the sheet fully expanded.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private RecyclerView giftRecycler;
    private GiftOuterAdapter giftOuterAdapter;
    private TextView tvGift;
    private TextView tvBag;
    private TextView tvKnapsackSendAll;
    private View bagSelectLine;
    private View giftSelectLine;
    private RecyclerView avatarList;
    private RecyclerView redAvatarList;
    private GiftAvatarByPkAdapter team2Adapter;
    private GiftAvatarByPkAdapter team1Adapter;

    private TextView tvGold;
    private WalletInfo walletInfo;
    private EasyPopup numberDialog;
    private Button btnSend;
    private TextView tvGiftNumber;
    private TextView tvEmpty;
    /**
     * Copies sent per gift; starts at 1 and changes only through setGiftNumber. It feeds both the
     * notify check and the balance check.
     */
    private int giftNumber = 1;
    private TextView tvMessage;
    private InputMessageDialog inputMessageDialog;

    private GiftInfo selectedGift;   // 当前选择的礼物
    private MicMemberInfo selectedMember;    // 当前选择的麦上用户

    private RelativeLayout rlGoldsInfo;
    private View giftNumberLayout;

    private LinearLayout llSendGift;
    private TextView sendGiftBox;

    private DecimalFormat goldFormat = new DecimalFormat("0");
    /**
     * Pages currently handed to GiftOuterAdapter. refreshGiftList refills it from the source list
     * for the current tab, and selectedPageIndex and selectedGiftIndex index into it.
     */
    private List<List<GiftInfo>> displayPages = new ArrayList<>();
    /**
     * Source page lists, each page holding at most eight gifts as built by paginateGifts.
     */
    private List<List<GiftInfo>> typeTwoGiftPages = new ArrayList<>();
    private List<List<GiftInfo>> knapsackPages = new ArrayList<>();
    private List<List<GiftInfo>> typeThreeGiftPages = new ArrayList<>();
    private List<List<GiftInfo>> giftPages = new ArrayList<>();
    private List<MicMemberInfo> team2Members=new ArrayList<>();  //蓝队
    private List<MicMemberInfo> team1Members=new ArrayList<>();  //红对
    /**
     * Page and slot of selectedGift within displayPages; both reset to 0 on every tab refresh.
     */
    private int selectedPageIndex = 0;
    private int selectedGiftIndex = 0;
    private Context context;
    private LinearLayout llIndicator;

    GiftDialogListener listener;
    /**
     * 0 shows giftPages, 1 knapsackPages, 2 typeTwoGiftPages and 3 typeThreeGiftPages. Tab 1 also
     * switches sendGift to the backpack-count check, through tvBag's selected state set in
     * updateTabs.
     */
    int tab;
    // 当前选中成员所在的队伍：2 对应 avatar_list，1 对应 red_avatar_list
    int selectedTeam = -1 ;


    /**
     * Team lists are filled here, before any view exists. When userInfoBean names a seated user,
     * that user becomes selectedMember and their team becomes selectedTeam, so the dialog opens
     * with them picked.
     */
    public GiftDialogByPkRoom(Context context,MicUserInfoBean userInfoBean) {
        super(context, R.style.PapaBottomSheetDialog);
        this.context = context;
        loadTeamMembers(userInfoBean);
    }


    /**
     * Must run after setContentView. Every click handler points at this dialog's onClick, and the
     * gift tab starts selected to match tab 0.
     */
    private void bindViews() {
        tvGift = findViewById(R.id.tv_gift);
        tvBag = findViewById(R.id.tv_bag);
        bagSelectLine = findViewById(R.id.bag_select_line);
        giftSelectLine = findViewById(R.id.gift_select_line);
        avatarList = findViewById(R.id.avatar_list);
        rlGoldsInfo = findViewById(R.id.rl_golds_info);
        tvGold = findViewById(R.id.text_gold);
        tvMessage = findViewById(R.id.tv_message);
        llSendGift = findViewById(R.id.ll_send_gift);
        giftNumberLayout = findViewById(R.id.gift_number_layout);
        tvGiftNumber = findViewById(R.id.gift_number_text);
        btnSend = findViewById(R.id.btn_send);
        sendGiftBox = findViewById(R.id.send_gift_box);
        tvEmpty = findViewById(R.id.tv_empty);
        giftRecycler = findViewById(R.id.giftView);
        llIndicator = findViewById(R.id.ll_indicator);
        redAvatarList=findViewById(R.id.red_avatar_list);
        tvKnapsackSendAll=findViewById(R.id.tv_knapsack_send_all);

        tvGift.setOnClickListener(this);
        tvBag.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        rlGoldsInfo.setOnClickListener(this);
        giftNumberLayout.setOnClickListener(this);
        sendGiftBox.setOnClickListener(this);
        tvGift.setSelected(true);
        tvKnapsackSendAll.setOnClickListener(this);

    }

    /**
     * Rebuilds one 12dp by 2dp bar per page, each with 2dp margin on both sides, so three pages
     * give three bars; the selector drawable shows the bar that selectIndicator marks.
     */
    private void updateIndicators(int size) {
        int itemMinWidth = DensityUtils.dip2px(context, 12);
        int itemHeight = DensityUtils.dip2px(context, 2);
        int itemMargin = DensityUtils.dip2px(context, 2);

        llIndicator.removeAllViews();

        for (int i = 0; i < size; i++) {
            View indicator = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemMinWidth, itemHeight);
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            indicator.setLayoutParams(params);
            indicator.setBackgroundResource(R.drawable.bg_gift_dialog_indicator_selector);
            llIndicator.addView(indicator);
        }
    }

    /**
     * Swaps the gold balance row for the message field when canShowNotify says the current gift
     * and count reach a notify level of 2 or higher. Any typed message is cleared first. Until
     * team2Adapter exists the receiver is null.
     */
    private void refreshWalletVisibility() {
        tvMessage.setText("");
        // personCount is 1 when the selected team's adapter holds a selection with uid above 0;
        // otherwise it is 0, giving a gold total of 0.
        MicMemberInfo receiver = team2Adapter == null ? null : (selectedTeam == 2 ? team2Adapter : team1Adapter).getSelectedMember();
        if (canShowNotify(receiver != null && receiver.getUid() > 0 ? 1 : 0,
                selectedGift)) {
            rlGoldsInfo.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            rlGoldsInfo.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        }
    }

     /**
      * Marks exactly the bar at index as selected and clears the rest; an index outside the bar
      * count leaves every bar unselected.
      */
     final void selectIndicator(int index) {
        int childCount = llIndicator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View indicator = llIndicator.getChildAt(i);
            indicator.setSelected(i == index);
        }
    }



    /**
     * Sends every backpack gift in its full count. The confirm dialog shows their total gold. For
     * example, 3 gifts at 10 gold and 2 at 5 gold show 40.
     */
    private void sendToAllMembers() {
        // 检查是否有麦上成员

        if (team2Members.size() == 0 && team1Members.size()==0) {
            ToastUtils.show("暂无成员在麦上");
            dismiss();
            return;
        }
        // 计算总价值
        int totalValue = 0;
        // Sums price times held count over every backpack page.
        for (List<GiftInfo> page : knapsackPages) {

            for (GiftInfo gift : page) {
                totalValue += gift.getGoldPrice() * gift.getCount();
            }
        }
        // The receiver comes from the adapter of selectedTeam; any value other than 2, including
        // the initial -1, reads team1Adapter.
        MicMemberInfo micMemberInfo;
        if(selectedTeam == 2){
            micMemberInfo = team2Adapter.getSelectedMember();
        }else{
            micMemberInfo = team1Adapter.getSelectedMember();
        }
        // 显示确认发送对话框
        if(micMemberInfo!=null) {
            String message = "总价值：" + totalValue + "金币";
            new ConfirmDialog(context).show(micMemberInfo.getAvatar(), micMemberInfo.getNick(), message,(() ->
            {
             // After confirmation each backpack gift is submitted in its own call with its whole
             // count, all to the same uid and team. The message is cleared only after the loop, so
             // every call carries it.
             for (List<GiftInfo> page : knapsackPages) for (GiftInfo gift : page)
                 listener.onGiftSubmit(gift, micMemberInfo.getUid(), gift.getCount(), tvMessage.getText().toString().trim(), tab, selectedTeam);
                tvMessage.setText("");
        }));
        }
    }

    /**
     * Only tabs 0 and 1 have a highlight; for 2 or 3 both labels and both underlines stay off.
     */
    private void updateTabs() {
        tvGift.setSelected(false);
        tvBag.setSelected(false);
        giftSelectLine.setVisibility(View.GONE);
        bagSelectLine.setVisibility(View.GONE);
        
        switch (tab) {
            case 0:
                tvGift.setSelected(true);
                giftSelectLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvBag.setSelected(true);
                bagSelectLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showMessageInput() {
        if (inputMessageDialog == null) {
            inputMessageDialog = new InputMessageDialog(context, "完成");
            // The input dialog is created once and reused, seeded each time with the current text.
            inputMessageDialog.setOnInputListener(text -> tvMessage.setText(text));
        }
        inputMessageDialog.setMessage(tvMessage.getText().toString());
        inputMessageDialog.show();
    }

    /**
     * Each adapter gets a fresh copy of its team list, so later clear() calls in loadTeamMembers
     * do not touch the list passed in. The selection is set before the list, and only the row
     * named by selectedTeam shows selectedMember; the other row shows none. Needs both adapters,
     * so it cannot run before initViews.
     */
    private void refreshAvatarLists() {
        if (team2Members != null) {
            List<MicMemberInfo> memberInfos = new ArrayList<>();
            memberInfos.addAll(team2Members);
            if (selectedTeam == 2) {
                team2Adapter.setSelectedMember(selectedMember);
            } else {
                team2Adapter.setSelectedMember(null);
            }
            team2Adapter.setMemberList(memberInfos);
        }
        if (team1Members != null) {
            List<MicMemberInfo> memberInfos = new ArrayList<>();
            memberInfos.addAll(team1Members);
            if (selectedTeam == 1) {
                team1Adapter.setSelectedMember(selectedMember);
            } else {
                team1Adapter.setSelectedMember(null);
            }
            team1Adapter.setMemberList(memberInfos);

        }
    }

    /**
     * Full reset for a tab change. It highlights the tab, hides the send bar on tab 2, swaps
     * displayPages to that tab's source and selects the first gift of the first page. Then it
     * re-derives the notify row, the avatar rows, the send-all chip and the page bars. With no
     * pages the empty label shows and selectedGift becomes null.
     */
    private void refreshGiftList() {
        tvGift.setSelected(tab == 0);
        tvBag.setSelected(tab == 1);
        llSendGift.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
        updateTabs();
        displayPages.clear();
        selectedPageIndex = 0;
        selectedGiftIndex = 0;
        switch (tab) {
            case 0:
                displayPages.addAll(giftPages);
                break;
            case 1:
                displayPages.addAll(knapsackPages);
                break;
            case 2:
                displayPages.addAll(typeTwoGiftPages);
                break;
            case 3:
                displayPages.addAll(typeThreeGiftPages);
                break;
        }
        tvEmpty.setVisibility(displayPages.size() > 0 ? View.GONE : View.VISIBLE);

        // Before initViews creates the adapter, selectedGift is left as it was.
        if (giftOuterAdapter != null) {
            giftOuterAdapter.setSelection(tab, selectedPageIndex, selectedGiftIndex);
            giftOuterAdapter.setGiftPages(displayPages);
            if (displayPages.size() > 0) {
                giftRecycler.scrollToPosition(0);
                // Pages from paginateGifts are never empty, so slot 0 of page 0 exists whenever
                // there is a page.
                selectedGift = displayPages.get(selectedPageIndex).get(selectedGiftIndex);
            } else {
                selectedGift = null;
            }
        }
        refreshWalletVisibility();
        refreshAvatarLists();
        updateSendAllButton();
        updateIndicators(displayPages.size());
        // The first bar is marked to match the scroll back to position 0.
        selectIndicator(0);

    }

    /**
     * The send-all chip appears only on the backpack tab. It is usable only for a single real
     * receiver: a selection that is non-null, not flagged by isAllMember, with uid above 0.
     * Otherwise it is made unclickable and grey.
     */
    private void updateSendAllButton() {
        tvKnapsackSendAll.setVisibility(View.GONE);

        if(tab == 1){
            tvKnapsackSendAll.setVisibility(View.VISIBLE);
            MicMemberInfo member;
            if(selectedTeam == 2){
                 member = team2Adapter.getSelectedMember();
            }else{
                 member = team1Adapter.getSelectedMember();
            }
            boolean isEnabled = member != null && !member.isAllMember() && member.getUid()>0;
            tvKnapsackSendAll.setClickable(isEnabled);
            tvKnapsackSendAll.setBackgroundResource(isEnabled ?
                    R.drawable.bg_solid_ffb900_corners12 :
                    R.drawable.bg_solid_999999_corners12);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab labels refresh only when the tab actually changes, so tapping the current tab again
        // keeps the current gift selection.
        switch (v.getId()) {
            case R.id.tv_gift:
                if (tab != 0) {
                    tab = 0;
                    refreshGiftList();
                }
                break;
            case R.id.tv_bag:
                if (tab != 1) {
                    tab = 1;
                    refreshGiftList();
                }
                break;
            case R.id.tv_message:
                showMessageInput();
                break;
            case R.id.rl_golds_info:
                // The recharge callback runs only with a listener set, but the dialog closes
                // either way.
                if (listener != null) {
                    listener.onRechargeBtnClick();
                }
                dismiss();
                break;
            case R.id.gift_number_layout:
                // The count popup is anchored on the send bar and raised 8dp above it.
                numberDialog.showAtAnchorView(llSendGift, 1, 0, 0, -DensityUtils.dip2px(getContext(), 8));
                break;
            case R.id.btn_send:
                // Both send buttons first require the IM login; without it only a toast shows and
                // nothing is sent.
                if (!CoreManager.getCore(IIMLoginCore.class).isImLogin())
                    ToastUtils.show("网络异常，请重试！");
                else
                sendGift();
            break;
            case R.id.send_gift_box:
                if (!CoreManager.getCore(IIMLoginCore.class).isImLogin())
                    ToastUtils.show("网络异常，请重试！");
                else{
                sendGift();}
                break;
            // Preset counts from the number popup, whose buttons initNumberDialog wires to this
            // method.
            case R.id.number_1:
                setGiftNumber(1);
                break;
            case R.id.number_10:
                setGiftNumber(10);
                break;
            case R.id.number_38:
                setGiftNumber(38);
                break;
            case R.id.number_66:
                setGiftNumber(66);
                break;
            case R.id.number_188:
                setGiftNumber(188);
                break;
            case R.id.number_520:
                setGiftNumber(520);
                break;
            case R.id.number_1314:
                setGiftNumber(1314);
                break;
            case R.id.tv_knapsack_send_all:
                sendToAllMembers();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for the CoreClient callbacks below before any view exists. bindViews must
        // follow setContentView, and initViews must follow bindViews.
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift_by_pk);

        FrameLayout bottomSheet = findViewById(R.id.bottom_sheet_dialog_gift);
        // The behavior is taken from the parent of the content frame rather than from the frame
        // itself.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheet.getParent());

        bindViews();
        initViews();
    }


    @Override
    public void onDetachedFromWindow() {
        // Undoes the registration made in onCreate and the chat room subscription made in
        // initViews.
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onRecieveGiftKnapMsg(int count) {

        // Refetches the backpack only while the backpack tab is showing; otherwise knapsackPages
        // keeps its earlier contents.
        if (tab == 1) {
            GiftModel.get().requestKnapGiftInfos()
                    .compose(new Transformer<>())
                    .doOnSuccess(result -> {
                        if (result.isSuccess()) {
                            knapsackPages.clear();
                            displayPages.clear();
                            // An empty or missing list leaves both page lists empty and the
                            // selection null.
                            if (result.getData() == null || result.getData().size() <= 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                selectedGift = null;
                            } else {
                                knapsackPages.addAll(paginateGifts(result.getData()));
                                displayPages.addAll(knapsackPages);
                                tvEmpty.setVisibility(View.GONE);
                                // After the backpack shrinks, the selection steps back to the last
                                // page and then its last slot, so it stays near where the user was.
                                if (displayPages.size() <= selectedPageIndex) {

                                    // For example, 11 gifts give pages of 8 and 3, so a selection
                                    // at page 2 slot 5 becomes page 1 slot 5 and then page 1 slot
                                    // 2.
                                    selectedPageIndex = displayPages.size() - 1;
                                }
                                if (displayPages.get(selectedPageIndex).size() <= selectedGiftIndex) {

                                    selectedGiftIndex = displayPages.get(selectedPageIndex).size() - 1;
                                }
                                // Pages are never empty, so both indexes are valid after the step
                                // back.
                                if (selectedPageIndex >= 0 && selectedGiftIndex >= 0)
                                    selectedGift = displayPages.get(selectedPageIndex).get(selectedGiftIndex);
                                giftOuterAdapter.setSelection(tab, selectedPageIndex, selectedGiftIndex);
                            }
                            // Runs for both empty and non-empty results, so the pager always
                            // matches displayPages.
                            giftOuterAdapter.setGiftPages(displayPages);
                            refreshWalletVisibility();
                        }
                    }).subscribe();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Expands fully each time the dialog is shown rather than stopping at the peek height.
        if (bottomSheetBehavior != null)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // The balance is kept for checkBalance and shown as a whole number through the 0 pattern.
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            tvGold.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    /**
     * Orders setup so the pager and its adapter exist before gift data is requested, then builds
     * both team rows and the wallet row, and subscribes to room events last.
     */
    private void initViews() {
        initNumberDialog();
        giftRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        giftOuterAdapter = new GiftOuterAdapter(getContext());
        giftOuterAdapter.setGiftOuterListener(this);
        giftRecycler.setAdapter(giftOuterAdapter);
        // PagerSnapHelper makes each fling stop on a whole page of eight gifts.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(giftRecycler);
            giftRecycler.addOnScrollListener(new PagerScrollListener(this));
        tab = 0;

        updateTabs();

        requestGiftData();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarList.setLayoutManager(linearLayoutManager);
        // The second constructor argument is the team type: 2 feeds avatar_list and 1 feeds
        // red_avatar_list, matching the values of selectedTeam.
        team2Adapter = new GiftAvatarByPkAdapter(getContext(),2);
        avatarList.setAdapter(team2Adapter);
        OverScrollDecoratorHelper.setUpOverScroll(avatarList, 1);

        LinearLayoutManager redLayoutManager = new LinearLayoutManager(getContext());
        redLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        redAvatarList.setLayoutManager(redLayoutManager);
        team1Adapter = new GiftAvatarByPkAdapter(getContext(),1);
        redAvatarList.setAdapter(team1Adapter);
        OverScrollDecoratorHelper.setUpOverScroll(redAvatarList, 1);
        // A tap in one row clears the other row's selection, so only one receiver is highlighted.
        // selectedMember and selectedTeam change only when the tapped row reports a selection, and
        // then the notify row and send-all chip are rechecked.
        team2Adapter.setOnItemSelectListener(position -> {

            team1Adapter.clearSelection();
            avatarList.smoothScrollToPosition(position);
            MicMemberInfo memberInfo = team2Adapter.getSelectedMember();
            if (memberInfo != null) {
                selectedMember = memberInfo;
                selectedTeam = 2;
            }
            refreshWalletVisibility();
            updateSendAllButton();

        });
        team1Adapter.setOnItemSelectListener(position -> {
            team2Adapter.clearSelection();
            redAvatarList.smoothScrollToPosition(position);
            MicMemberInfo memberInfo = team1Adapter.getSelectedMember();

            if (memberInfo != null) {
                selectedMember = memberInfo;
                selectedTeam = 1;
            }
            refreshWalletVisibility();
            updateSendAllButton();

        });
        refreshAvatarLists();
        // Shows the cached balance at once; onWalletInfoUpdate replaces it when the pay core
        // reports a new one.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            tvGold.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
        refreshWalletVisibility();
         // Events are handled in onRoomEvent.
         chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                 .subscribe(roomEvent -> onRoomEvent(roomEvent));
    }

    /**
     * Returns silently until the adapter, the listener, a gift and team2Adapter all exist. With
     * nobody seated on either team it toasts and closes. The check runs for one person with
     * giftNumber copies. On the backpack tab it compares against the gift's held count; otherwise
     * against gold, so 10 of a 38-gold gift needs 380 gold.
     */
    private void sendGift() {
        if(giftOuterAdapter==null || listener==null || selectedGift==null || team2Adapter==null){
            return;
        }
        if (team2Members.size() == 0 && team1Members.size()==0) {
            ToastUtils.show("暂无成员在麦上");
            dismiss();
            return;
        }

        // 检查余额是否足够
        boolean isSufficientBalance = checkBalance(selectedGift, this.giftNumber, 1, tvBag.isSelected());

        if (!isSufficientBalance) {
            return;
        }
        MicMemberInfo micMemberInfo;
        if(selectedTeam == 2){
            micMemberInfo = team2Adapter.getSelectedMember();
        }else{
            micMemberInfo = team1Adapter.getSelectedMember();
        }
        // With no receiver selected nothing is sent and the message stays.
        if (micMemberInfo != null) {
                listener.onGiftSubmit(selectedGift, micMemberInfo.getUid(), this.giftNumber, tvMessage.getText().toString().trim(), tab,selectedTeam);

            tvMessage.setText("");
        }
    }

    /**
     * sendGift returns without sending until a listener has been set here.
     */
    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Seat changes rebuild both team lists and redraw both rows. A previous receiver who is still
     * seated keeps their team in selectedTeam. Event code 54 calls showExpiredToast.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        switch (roomEvent.getEvent()) {
            case RoomEvent.UP_MIC:
            case RoomEvent.DOWN_MIC:
                loadTeamMembers(null);
                refreshAvatarLists();
                break;
            case 54:
                showExpiredToast();
                break;
        }
    }

    /**
     * Rebuilds both team lists from the mic queue map. A seat is kept only when user id, nickname
     * and avatar are all non-empty and the user is not the room owner. Team type 2 or 1 picks the
     * list, and any other type is skipped. When the argument matches a seat, selectedMember
     * becomes the new member object. Otherwise a still-seated previous receiver only updates
     * selectedTeam, and selectedMember keeps the old object.
     */
    private void loadTeamMembers(MicUserInfoBean micUserInfoBean) {

        team2Members.clear();
        team1Members.clear();
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
            if (roomQueueInfo == null || roomQueueInfo.userInfoBean==null) {
                continue;
            }
            MicUserInfoBean info = roomQueueInfo.userInfoBean;
            if (info != null &&
                    !TextUtils.isEmpty(info.userId) &&
                    !TextUtils.isEmpty(info.nickName) &&
                    !TextUtils.isEmpty(info.avatar) &&
                    !AvRoomDataManager.get().isOwner(info.userId)) {
                MicMemberInfo member = new MicMemberInfo();
                // onRoomEvent passes null, so then only the else branch can find the receiver
                // again.
                if (micUserInfoBean != null && micUserInfoBean.userId.equals(info.userId)) {
                    selectedMember = member;
                    selectedTeam = roomQueueInfo.getPkRoomTeamType();
                }else if(selectedMember != null && info.userId.equals(String.valueOf(selectedMember.getUid()))){
                    selectedTeam = roomQueueInfo.getPkRoomTeamType();
                }

                member.setNick(info.nickName);
                member.setAvatar(info.avatar);
                // The mic position (the SparseArray key, -1 the owner) gives the seat in the team.
                member.setMicPosition(mapTeamPosition(mMicQueueMemberMap.keyAt(i)));
                // The uid is parsed from the string id, so the earlier match compares the string
                // id with the uid's decimal text.
                member.setUid(Long.valueOf(info.userId));
                member.setGender(info.gender);

                if(roomQueueInfo.getPkRoomTeamType() == 2){
                    team2Members.add(member);
                }else if(roomQueueInfo.getPkRoomTeamType() == 1){
                    team1Members.add(member);
                }
            }
        }
    }

    /**
     * Builds the count popup once; each preset button routes into onClick, which calls
     * setGiftNumber.
     */
    private void initNumberDialog() {
        EasyPopup dialog = new EasyPopup(getContext());
        dialog.setContentView(R.layout.dialog_gift_number);
        dialog.setFocusAndOutsideEnable(true);
        dialog.createPopup();

        numberDialog = dialog;
        numberDialog.getView(R.id.number_1).setOnClickListener(this);
        numberDialog.getView(R.id.number_10).setOnClickListener(this);
        numberDialog.getView(R.id.number_38).setOnClickListener(this);
        numberDialog.getView(R.id.number_66).setOnClickListener(this);
        numberDialog.getView(R.id.number_188).setOnClickListener(this);
        numberDialog.getView(R.id.number_520).setOnClickListener(this);
        numberDialog.getView(R.id.number_1314).setOnClickListener(this);
    }

    /**
     * Requires the dialog's context to be a BaseActivity for the toast.
     */
    private void showExpiredToast() {
        ((BaseActivity) context).toast("该礼物已过期");
    }

    /**
     * Updates the shown count, closes the popup and rechecks the notify row, since the total gold
     * depends on the count.
     */
    private void setGiftNumber(int number) {
        this.giftNumber = number;
        tvGiftNumber.setText(this.giftNumber + "");
        numberDialog.dismiss();
        refreshWalletVisibility();
    }

    /**
     * Two independent requests. The shop list fills giftPages and redraws the current tab, while
     * the backpack list only fills knapsackPages, which appear when the backpack tab is opened.
     * Failures or empty lists leave the page lists untouched.
     */
    private void requestGiftData() {
        GiftModel.get().requestGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess() && giftListInfoServiceResult.getData() != null) {
                        List<GiftInfo> giftList = giftListInfoServiceResult.getData().getGift();
                        if (giftList != null && giftList.size() > 0) {
                            giftPages.addAll(paginateGifts(giftList));
                            refreshGiftList();
                        }
                    }
                }).subscribe();


        GiftModel.get().requestKnapGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(knapResult -> {
                    if (knapResult.isSuccess() && knapResult.getData() != null && knapResult.getData().size() > 0) {
                        knapsackPages.addAll(paginateGifts(knapResult.getData()));
                    }
                }).subscribe();

    }

    private boolean canShowNotify(int personCount, GiftInfo giftInfo) {
        if (giftInfo == null)
            return false;
        // Takes the larger of two levels: the one configured for this gift id and the one whose
        // gold range holds the total. A gold range counts only when more than one gift would be
        // sent in total. With several matching entries the last in the list wins. For example, 1
        // receiver and 10 gifts at 100 gold give 1000, and an entry with range 500 to 2000 and
        // level 2 makes the result true.
        int goldCount = personCount * giftNumber * giftInfo.getGoldPrice();
        int aboutGiftNotifyLevel = -1;
        int aboutGoldNotifyLevel = -1;
        List<GiftNotifyInfo> notifyInfoList = GiftModel.get().getNotifyInfoList();
        for (GiftNotifyInfo info : notifyInfoList) {
            if (info.getGiftId() == giftInfo.getGiftId())
                aboutGiftNotifyLevel = info.getNotifyLevelId();
            //这个礼物达到金币数量最多的提醒金币区间值就提醒，比如100*9999表示的是金币数量，而下面那个是数量，
            // 他们“并”的关系
            if (goldCount <= info.getMaxGold() && goldCount >= info.getMinGold()) {
                if (giftNumber * personCount > 1) {
                    aboutGoldNotifyLevel = info.getNotifyLevelId();
                }
            }
        }
        // Ties fall to the gold level, which then equals the gift level, so the result is the same
        // either way.
        if (aboutGiftNotifyLevel > aboutGoldNotifyLevel) {
            return aboutGiftNotifyLevel >= 2;
        } else {
            return aboutGoldNotifyLevel >= 2;
        }
    }

    /**
     * Backpack mode compares the held count with count times persons and toasts when it is short.
     * Gold mode compares the balance with price times count times persons. On a shortfall it posts
     * a RoomEvent with code 16 on the chat room observable instead of a toast, and with no wallet
     * info yet it lets the send through.
     */
    private boolean checkBalance(GiftInfo giftInfo, int count, int personCount, boolean knapsack) {
        if (knapsack) {
            if (giftInfo.getCount() < count * personCount) {
                ToastUtils.show("礼物数量不足");
                return false;
            }
        } else {
            if (walletInfo != null) {
                boolean goldsSufficient = walletInfo.getGoldNum() >= giftInfo.getGoldPrice() * count * personCount;
                if (!goldsSufficient) {
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onItemSelected(int pageSelected, int subPageSelected) {
        giftOuterAdapter.notifyDataSetChanged();
        if (displayPages.size() > pageSelected && displayPages.get(pageSelected).size() > subPageSelected) {
            selectedGift = displayPages.get(pageSelected).get(subPageSelected);
            selectedPageIndex = pageSelected;
            selectedGiftIndex = subPageSelected;
        }
        refreshWalletVisibility();
    }

    /**
     * Splits the list into pages of 8 in list order. pageCount rounds up, and every page but the
     * last is full. For example, 19 gifts give (19+7)/8 = 3 pages of 8, 8 and 3. Empty or null
     * input returns an empty list, so no page is ever empty.
     */
    private List<List<GiftInfo>> paginateGifts(List<GiftInfo> giftList) {
        List<List<GiftInfo>> finalGiftList = new ArrayList<>();
        if (giftList == null || giftList.size() == 0)
            return finalGiftList;
        int pageSize = 4 * 2;
        int giftSize = giftList.size();
        int pageCount = (giftSize + pageSize - 1) / pageSize;
        int giftIndex = 0;
        for (int pageCountIndex = 1; pageCountIndex <= pageCount; pageCountIndex++) {
            List<GiftInfo> pagesGiftList = new ArrayList<>();
            int limit = pageCountIndex < pageCount
                    ? pageSize
                    : (giftSize - (pageCount - 1) * pageSize);
            for (int itemIndex = 0; itemIndex < limit; itemIndex++) {
                GiftInfo giftInfo = giftList.get(giftIndex++);
                pagesGiftList.add(giftInfo);
                LogUtils.debug("gift_dialog pagesGiftSize : " + giftIndex + "size : " + giftSize);
            }
            finalGiftList.add(pagesGiftList);
        }
        return finalGiftList;
    }

    /**
     * Folds mic keys 0 to 3 and 4 to 7 onto seats 1 to 4, so key 5 gives 2; any other key gives 0.
     */
    private int mapTeamPosition(int position) {
            if(position == 0){
                return 1;
            }else if(position == 1){
                return 2;
            }else if(position == 2){
                return 3;
            }else if(position == 3){
                return 4;
            }else if(position == 4){
                return 1;
            }else if(position == 5){
                return 2;
            }else if(position == 6){
                return 3;
            }else if(position == 7){
                return 4;
            }
            return 0;
    }

    /**
     * Callbacks to the host. They are invoked from sendGift, sendToAllMembers and the gold-row
     * click.
     */
    public interface GiftDialogListener {

        void onMemberSelected(long memberUid, int memberState, int position);

        /**
         * Receives the gift, the receiver uid, the count, the trimmed message, the current tab (1
         * when the pages come from the backpack) and the receiver's team type.
         */
        void onGiftSubmit(GiftInfo selectedGift, long accountId, int giftNumber, String message, int tab,int teamType);

        void onRechargeBtnClick();
    }
}
