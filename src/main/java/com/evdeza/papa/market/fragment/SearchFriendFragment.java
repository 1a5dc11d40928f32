/*
 * Lists users to send a decoration to: fans, followed users, or a keyword search, chosen by type.
 * loadList routes each page request to the presenter, and results come back through getListSuccess
 * or getListFail, which keep the page counter in step. Tapping a user compares the wallet's gold
 * with the decoration's price. It then opens either a send confirmation, handled by
 * SendConfirmListener, or a recharge prompt, handled by RechargeDialogListener. Wallet data is
 * read in refresh and replaced by the IPayCoreClient callbacks. keyword, inputSearch, clearButton,
 * selectedDecoration and inHallRoom are package-visible because SearchTextWatcher and
 * SendConfirmListener read or write them.
 */
package com.evdeza.papa.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.SearchFriendAdapter;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.presenter.SearchFriendPresent;
import com.evdeza.xchat_core.market.view.SearchFriendView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.KeyboardUtil;

import java.util.List;

@PresenterBinding(SearchFriendPresent.class)
public class SearchFriendFragment extends BaseMvpFragment<SearchFriendView, SearchFriendPresent> implements SearchFriendView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Comes from the arguments and may be null. hasEnoughGold and showSendConfirm both check for
     * that.
     */
    Decoration selectedDecoration;
    ImageView clearButton;
    /**
     * Built when the fragment is created, but it reads inputSearch and clearButton. It can only be
     * attached after setupViews has set those, which setupListeners does.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    // UI组件
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SearchFriendAdapter adapter;
    /**
     * 0 loads fans, 1 loads followed users, and 2 searches by keyword. Any other value makes
     * loadList do nothing.
     */
    private int type;
    /**
     * Only ever replaced by a non-null value, so the last known wallet survives a null reply.
     */
    private WalletInfo walletInfo;
    /**
     * Read in refresh. getListSuccess uses it to drop the current user from the results.
     */
    private long currentUid;
    /**
     * The page last requested, or the page the last response reported.
     */
    private int page = 1;
    boolean inHallRoom = false;
    EditText inputSearch;
    /**
     * Empty means no filter. SearchTextWatcher resets it to empty when the box is cleared.
     */
    String keyword = "";

    /**
     * The bundle keys must match the ones handleArguments reads.
     */
    public static SearchFriendFragment newInstance(int type, Decoration decoration, boolean inHallRoom) {
        SearchFriendFragment fragment = new SearchFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeSearchFriend", type);
        bundle.putBoolean("is_in_hall_room_bundle_key", inHallRoom);
        bundle.putSerializable("selectedDecoration", decoration);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The input is trimmed first, so "  abc " searches for "abc". Blank input only shows a toast
     * and sends no request.
     */
    private void search() {
        String keyword = inputSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入内容搜索！");
            return;
        }
        KeyboardUtil.hideSoftInput(getActivity(), inputSearch);
        this.keyword = keyword;
        // A new keyword always starts again from page 1.
        loadList(1);
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        if (arguments != null) {
            type = arguments.getInt("typeSearchFriend", 0);
            selectedDecoration = (Decoration) arguments.getSerializable("selectedDecoration");
            inHallRoom = arguments.getBoolean(
                    "is_in_hall_room_bundle_key", false);
        }
    }

    @Override
    public void refresh() {
        loadList(1);
        // A null wallet from the core keeps the value held before.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
        }
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    @Override
    public void setupViews() {
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.mView.findViewById(R.id.swipe_refresh);
        this.recyclerView = (RecyclerView) this.mView.findViewById(R.id.friend_list);
        inputSearch = (EditText) this.mView.findViewById(R.id.input_search);
        clearButton = ((ImageView) findViewSafely(R.id.iv_clean));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_friend;
    }

    @Override
    public void setupListeners() {
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            loadList(1);
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new SearchFriendAdapter(getActivity());
        // A blank 65dp header is added above the rows as top spacing.
        View view = new View(requireActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.blankj.utilcode.util.SizeUtils.dp2px(65f));
        view.setLayoutParams(layoutParams);
        adapter.addHeaderView(view);
        this.recyclerView.setAdapter(this.adapter);
        // The adapter shows this view whenever its data is null or empty, which is how
        // showEmptyState takes effect.
        adapter.setEmptyView(View.inflate(requireContext(), R.layout.view_list_empty, null));
        // page is incremented before the request (loadList also sets it to the page it asks for).
        // getListSuccess then overwrites it with the page the response reports.
        this.adapter.setOnLoadMoreListener(() -> loadList(++page), this.recyclerView);
        this.adapter.setOnItemClickListener(this);
        clearButton.setOnClickListener(v -> inputSearch.setText(""));
        // 搜索框监听
        inputSearch.addTextChangedListener(searchWatcher);
        // 搜索事件
        inputSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Runs a search on the keyboard's search action or on Enter. Returning true consumes the
        // event.
        inputSearch.setOnEditorActionListener((v, actionId, event)
                -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
    }

    public void hideKeyboard() {
        if (inputSearch != null) {
            KeyboardUtil.hideSoftInput(getActivity(), inputSearch);
        }
    }

    @Override
    public void getListFail(int empty, boolean isSearch) {
        // A failed later page keeps the list shown; page goes back so the retry asks for it again.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        } else {
            // A failure on the first page clears the list so the empty view shows.
            showEmptyState(empty, isSearch);
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The parameters are not used. Clearing the data is enough for the adapter to show its empty
     * view.
     */
    private void showEmptyState(int empty, boolean isSearch) {
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getListSuccess(int page, List<UserInfo> data,
                               int empty, boolean isSearch) {
        // The page reported by the response replaces the local counter.
        this.page = page;
        // Counted before the current user is removed, so removing them cannot make a full page
        // look like the last one.
        int received = data == null ? 0 : data.size();
        // 去除自己
        if (data != null && data.size() > 0) {
            UserInfo deleteInfo = null;
            // The scan runs from the end and removes at most one entry whose uid matches
            // currentUid. For example, 10 users including the current user are shown as 9, while
            // received stays 10.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getUid() == currentUid) {
                    deleteInfo = data.get(i);
                    break;
                }
            }
            if (deleteInfo != null) {
                data.remove(deleteInfo);
            }
        }
        // Page 1 replaces the list. Load-more is turned on only when something is left to show.
        if (this.page == 1) {
            this.swipeRefreshLayout.setRefreshing(false);
            if (data != null && data.size() > 0) {
                this.adapter.setNewData(data);
                this.adapter.setEnableLoadMore(true);
            } else {
                this.adapter.setNewData(null);
                showEmptyState(empty, isSearch);
                this.adapter.setEnableLoadMore(false);
            }
        } else {
            // Later pages finish the load-more spinner and append. An empty later page adds
            // nothing.
            adapter.loadMoreComplete();
            if (data == null || data.size() <= 0) {
            } else {
                this.adapter.addData(data);
            }
        }
        // A page with fewer than 10 entries is taken as the last one, and loadMoreEnd(true) stops
        // further loading. The page is counted as received, before the current user is removed.
        if (data != null && received < DecorationModel.PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
    }

    /**
     * Keeps the newest non-null wallet so the gold check uses a current balance.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
        }
    }

    /**
     * Gold is checked before the tapped item. With too little gold the recharge prompt opens even
     * when the item is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserInfo userInfo = (UserInfo) adapter.getItem(position);
        if (hasEnoughGold()) {
            // 判断金额够不够，不够--充值;够了--赠送
            if (userInfo != null) {
                showSendConfirm(userInfo);
            }
        } else {
            showRechargeDialog();
        }
    }

    /**
     * Returns false when the wallet or the decoration is missing, so the recharge prompt opens
     * then. For example, 100 gold against a price of 120 gives false.
     */
    private boolean hasEnoughGold() {
        return walletInfo != null && selectedDecoration != null
                && walletInfo.goldNum >= selectedDecoration.goldNum;
    }

    /**
     * The dialog's listener keeps the chosen user, so the send goes to the row that was tapped
     * even if the list changes meanwhile.
     */
    private void showSendConfirm(UserInfo userInfo) {
        if (selectedDecoration == null || userInfo == null) return;
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showConfirmWithButtons(getString(R.string.notice_title),
                "是否将 " + selectedDecoration.name + "赠送给 " + userInfo.getNick(),
                "金额：" + selectedDecoration.goldNum + "金币/" + selectedDecoration.getDays(),
                "取消", "赠送", true, new SendConfirmListener(this, userInfo));
    }


    private void showRechargeDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showConfirm(getString(R.string.notice_recharge), "", true,
                new RechargeDialogListener(this), R.string.recharge);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
        }
    }

    /**
     * A 403 code opens the recharge prompt instead of showing the server message.
     */
    @Override
    public void sendDecorationFail(int code, String msg) {
        if (code != 403) {
            showToastMessage(msg);
        } else {
            showRechargeDialog();
        }
    }

    @Override
    public void sendDecorationSuccess(UserInfo who) {
        // After a successful send, the current user's wallet is requested again so later gold
        // checks see the new balance.
        showToastMessage(getString(R.string.send_success, who.getNick()));
        CoreManager.getCore(IPayCore.class)
                .getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    /**
     * The page is stored before the request so that getListFail and getListSuccess work from it.
     */
    final void loadList(int page) {
        this.page = page;
        switch (type) {
            case 0:
                getMvpPresenter().getFansList(page, keyword);
                break;
            case 1:
                getMvpPresenter().getAttentionList(page, keyword);
                break;
            case 2:
                // A search with an empty keyword sends no request. It clears the list and stops
                // the refresh spinner itself.
                if (TextUtils.isEmpty(keyword)) {
                    showEmptyState(2, false);
                    this.swipeRefreshLayout.setRefreshing(false);
                } else {
                    getMvpPresenter().getTargetUserList(page, keyword);
                }
                break;
            default:
        }
    }
}
