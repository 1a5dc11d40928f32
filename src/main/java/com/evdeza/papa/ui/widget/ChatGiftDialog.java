/*
 * Bottom sheet in which the user picks a gift from the gift list or the bag, chooses a count and
 * asks the listener to send it to one target. onCreate registers the dialog as a core client,
 * wires the tabs, send, gold and count buttons, and starts both gift requests. Each answer re-runs
 * showTab, which cuts the active tab's list into pages of eight for GiftOuterAdapter and selects
 * the first gift. Taps come back as page and item through onItemSelected. Wallet and bag-change
 * callbacks arrive until the dialog leaves its window.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.ui.widget.adapter.GiftOuterAdapter;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.gift.GiftModel;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.Transformer;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;
import com.zyyoona7.lib.EasyPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Gift dialog for one user outside rooms (the hall's user menu): gifts or the bag, a count, the
 * gold; sending is the listener's (targetUid is the user's IM account, the chat the gift message
 * goes to).
 */
public class ChatGiftDialog extends BaseBottomSheetDialog implements View.OnClickListener, GiftOuterAdapter.GiftOuterListener {

    /**
     * The host implements this and does the actual recharging and sending. The dialog only gathers
     * the choice.
     */
    public interface GiftDialogListener {
        void onRechargeBtnClick();

        /**
         * chatId receives targetAccount. fromBag is true when the bag tab was showing at the
         * moment of sending.
         */
        void onSendGiftBtnClick(GiftInfo giftInfo, String nick, long targetUid, int giftCount, String chatId, boolean fromBag);
    }

    /**
     * This array runs parallel to COUNT_IDS: the popup view at index i sets the count to
     * COUNTS[i], so number_66 gives 66.
     */
    private static final int[] COUNTS = {1, 10, 38, 66, 188, 520, 1314};
    private static final int[] COUNT_IDS = {R.id.number_1, R.id.number_10, R.id.number_38, R.id.number_66,
            R.id.number_188, R.id.number_520, R.id.number_1314};

    /**
     * Passed through unchanged as the chatId of a send.
     */
    private final String targetAccount;
    /**
     * Used to look up the cached nick at send time, and passed to the listener as the target.
     */
    private final long targetUid;
    private GiftDialogListener listener;
    private final List<GiftInfo> gifts = new ArrayList<>();
    private final List<GiftInfo> bag = new ArrayList<>();
    /**
     * 0 is the gift tab and 1 is the bag. It decides which list showTab and onItemSelected index
     * into.
     */
    private int tab;
    /**
     * This is null when the active tab's list is empty, and a send is then ignored.
     */
    private GiftInfo selectedGift;
    /**
     * Starts at 1 and keeps the last popup choice across tab switches.
     */
    private int giftCount = 1;
    private GiftOuterAdapter adapter;
    private EasyPopup numberPopup;
    private TextView giftTab, bagTab, goldText, numberText, emptyText;

    public ChatGiftDialog(Context context, String targetAccount, long targetUid) {
        super(context, R.style.PapaBottomSheetDialog);
        this.targetAccount = targetAccount;
        this.targetUid = targetUid;
    }

    public void setGiftSendListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_gift);
        // The client is removed in onDetachedFromWindow, so the wallet and bag callbacks stop once
        // the dialog leaves the window.
        CoreManager.addClient(this);
        // The member picker is hidden because the recipient is always the one target user.
        findViewById(R.id.members_layout).setVisibility(View.GONE);
        giftTab = findViewById(R.id.tv_gift);
        bagTab = findViewById(R.id.tv_bag);
        goldText = findViewById(R.id.text_gold);
        numberText = findViewById(R.id.gift_number_text);
        emptyText = findViewById(R.id.tv_empty);
        // The count buttons live in the popup's view, not in the dialog, so they are wired
        // separately below.
        for (int id : new int[]{R.id.tv_gift, R.id.tv_bag, R.id.btn_send, R.id.rl_golds_info, R.id.gift_number_layout}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView giftView = findViewById(R.id.giftView);
        giftView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new GiftOuterAdapter(getContext());
        adapter.setGiftOuterListener(this);
        giftView.setAdapter(adapter);
        // The snap helper makes the horizontal list settle on whole pages of gifts.
        new PagerSnapHelper().attachToRecyclerView(giftView);
        numberPopup = new EasyPopup(getContext()).setContentView(R.layout.dialog_gift_number).createPopup();
        for (int id : COUNT_IDS) {
            numberPopup.getView(id).setOnClickListener(this);
        }
        // The cached balance shows at once, and later changes come through the callback. A null
        // wallet leaves the layout's text.
        onWalletInfoUpdate(CoreManager.getCore(IPayCore.class).getCurrentWalletInfo());
        // The answer is appended and then drawn for whichever tab is active, so a user who
        // switched to the bag meanwhile stays there. A failed or empty answer leaves the list as
        // it is.
        GiftModel.get().requestGiftInfos().compose(new Transformer<>()).subscribe((result, error) -> {
            if (result != null && result.isSuccess() && result.getData().getGift() != null) {
                gifts.addAll(result.getData().getGift());
                showTab(tab);
            }
        });
        // The bag is loaded here and again each time a bag-change notice arrives.
        loadBag();
        // The gift tab is drawn at once and stays empty until the requests answer.
        showTab(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
    }

    private void loadBag() {
        GiftModel.get().requestKnapGiftInfos().compose(new Transformer<>()).subscribe((result, error) -> {
            if (result != null && result.isSuccess() && result.getData() != null) {
                // The list is cleared first because loadBag runs again on every bag change and
                // would otherwise add duplicates.
                bag.clear();
                bag.addAll(result.getData());
                showTab(tab);
            }
        });
    }

    private void showTab(int tab) {
        this.tab = tab;
        giftTab.setSelected(tab == 0);
        bagTab.setSelected(tab == 1);
        findViewById(R.id.gift_select_line).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.bag_select_line).setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        List<GiftInfo> shown = tab == 0 ? gifts : bag;
        List<List<GiftInfo>> pages = new ArrayList<>();
        // Pages hold eight gifts each, so 19 gifts give pages of 8, 8 and 3, covering indices 0–7,
        // 8–15 and 16–18.
        for (int i = 0; i < shown.size(); i += 8) {
            pages.add(shown.subList(i, Math.min(i + 8, shown.size())));
        }
        // Every redraw, including one caused by a late answer or a bag refresh, resets the choice
        // to the tab's first gift.
        selectedGift = shown.isEmpty() ? null : shown.get(0);
        adapter.setSelection(tab, 0, 0);
        adapter.setGiftPages(pages);
        // The empty text shows whenever the active tab has nothing, for example an empty bag.
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelected(int page, int item) {
        List<GiftInfo> shown = tab == 0 ? gifts : bag;
        // This reverses the paging: page 2, item 3 is index 2 × 8 + 3 = 19 in the active tab's
        // list.
        selectedGift = shown.get(page * 8 + item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gift || id == R.id.tv_bag) {
            showTab(id == R.id.tv_gift ? 0 : 1);
        } else if (id == R.id.rl_golds_info) {
            // The dialog closes whether or not a listener is set.
            if (listener != null) listener.onRechargeBtnClick();
            dismiss();
        } else if (id == R.id.gift_number_layout) {
            numberPopup.showAtAnchorView(v, 1, 0);
        } else if (id == R.id.btn_send) {
            // A send with no listener or no selection does nothing, and the dialog stays open
            // after a send.
            if (listener != null && selectedGift != null) {
                // The nick comes only from the user cache, and on a cache miss an empty nick is
                // passed.
                UserInfo user = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(targetUid);
                listener.onSendGiftBtnClick(selectedGift, user == null ? "" : user.getNick(), targetUid, giftCount,
                        targetAccount, tab == 1);
            }
        } else {
            // Any other click must be a popup count button, and its index in COUNT_IDS picks the
            // count.
            for (int i = 0; i < COUNT_IDS.length; i++) {
                if (COUNT_IDS[i] == id) giftCount = COUNTS[i];
            }
            numberText.setText(String.valueOf(giftCount));
            numberPopup.dismiss();
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            // The pattern 0 rounds to a whole number half-even, so 12.5 shows as 12 and 12.6 as
            // 13.
            goldText.setText(new DecimalFormat("0").format(walletInfo.getGoldNum()));
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onRecieveGiftKnapMsg(int giftNumber) {
        loadBag();
    }
}
