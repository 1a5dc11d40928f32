/*
 * Withdrawal screen that shows the diamond balance and bound bank card, lists withdrawal products,
 * and exchanges the selected one after a confirmation dialog and payment password. onCreate
 * registers with EventBus and wires views and clicks, then initData sends two async requests whose
 * results arrive in the core-client callbacks. withdrawInfo and hasBankAccount are set by the
 * user-info callback and selectedItem by item taps, and updateButtons combines them to choose
 * which withdraw button is visible. A RefreshInfo event, posted after a card is bound, requests
 * user info again.
 */
package com.evdeza.papa.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.base.TitleBar;
import com.evdeza.papa.libcommon.util.CollectionUtil;
import com.evdeza.papa.ui.setting.ModifyPwdActivity;
import com.evdeza.papa.ui.wallet.adapter.WithdrawJewelAdapter;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCore;
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient;
import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_core.withdraw.bean.RefreshInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseActivity {

    private TextView balanceText;
    private FrameLayout bindBankLayout;
    private RelativeLayout bindSucceedLayout;
    private TextView userNameText;
    private TextView bankCardText;
    private RecyclerView withdrawListView;
    private WithdrawJewelAdapter jewelAdapter;
    private Button withdrawButton;
    private Button withdrawUnButton;
    /**
     * This stays false until the user-info callback reports a non-empty bank account.
     */
    private boolean hasBankAccount;
    /**
     * Starts as an empty object, so the bind screen receives a non-null extra even before user
     * info has loaded.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();
    /**
     * Public so ExchangeConfirmListener can read it. It is null until a list item is tapped.
     */
    public WithdrwaListInfo selectedItem;
    private TextView tipText;
    /**
     * Formats counts with two decimals, for example 12.5 becomes "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Registered here and unregistered in onDestroy, so refreshEvent only fires while the
        // screen exists.
        EventBus.getDefault().register(this);
        getBaseView().showTitleBar();
        getBaseView().setTitle(getString(R.string.withdraw));
        initViews();
        bindClickListeners();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        balanceText = findViewById(R.id.gew_number);
        bindBankLayout = findViewById(R.id.fly_bind_bank);
        bindSucceedLayout = findViewById(R.id.rly_binder_succeed);
        bankCardText = findViewById(R.id.tv_bank_card);
        userNameText = findViewById(R.id.tv_user_name);
        withdrawListView = findViewById(R.id.recyclerView);
        withdrawButton = findViewById(R.id.btn_withdraw);
        withdrawUnButton = findViewById(R.id.btn_withdraw_un);
        mTitleBar = findViewById(R.id.title_bar);
        tipText = findViewById(R.id.tv_tip);
        TextView tvRight = findView(R.id.tv_action_right);
        tvRight.setText("提现规则");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener((view -> {
            Intent intent = new Intent(this.getApplicationContext(), WithdrawRuleActivity.class);
            startActivity(intent);
        }));
    }

    private void requestUserInfo() {
        CoreManager.getCore(IWithdrawCore.class).getWithdrawUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    private void bindClickListeners() {
        // Both the unbound and the bound card layouts open BindBankActivity with the current
        // withdrawInfo. Only one of them is visible, depending on hasBankAccount.
        bindBankLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), BindBankActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        bindSucceedLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), BindBankActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Does nothing when no cached login user exists. With a payment password set, it shows the
        // confirmation dialog naming the selected product; otherwise it opens ModifyPwdActivity in
        // mode 3 so a password can be set first.
        withdrawButton.setOnClickListener(v -> {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (userInfo == null) {
                return;
            }
            if (userInfo.isBindPaymentPwd()) {
                String content = "您将要兑换" + selectedItem.getCashProdName();
                getDialogManager().showOkCancelDialog(content, true, new ExchangeConfirmListener(this));
            } else {
                ModifyPwdActivity.start(WithdrawActivity.this, 3);
            }
        });
    }

    /**
     * Marks only the tapped item as selected, redraws the whole list, records the selection and
     * updates the buttons. An empty list returns before any index is read.
     */
    private void selectItem(int position) {
        List<WithdrwaListInfo> items = jewelAdapter.getData();
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = position == i;
        }
        jewelAdapter.notifyDataSetChanged();
        selectedItem = items.get(position);
        updateButtons(selectedItem);
    }

    private void initData() {
        withdrawListView.setLayoutManager(new LinearLayoutManager(this));
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener((adapter, view, position) -> selectItem(position));
        withdrawListView.setAdapter(jewelAdapter);
        // The user-info and product-list requests are sent together, and their callbacks may
        // arrive in either order.
        requestUserInfo();
        loadWithdrawList();

        TaxInfo taxInfo = CoreManager.getCore(IWithdrawCore.class).getTaxInfo();
        Contact contact = DemoCache.readContactInfo();

        // Tax tips take precedence, then a notice with the contact QQ number. If neither exists,
        // the layout's own text stays.
        if (taxInfo != null) {
            tipText.setText(taxInfo.getTips());
        } else if (contact != null && !TextUtils.isEmpty(contact.getQq())) {
            tipText.setText(getString(R.string.withdraw_notice, contact.getQq()));
        }

    }

    /**
     * Sends the current uid, the selected product id and the password passed through DESAndBase64.
     * It needs selectedItem to be set, and the result arrives in onRequestExchange or
     * onRequestExchangeFail.
     */
    public void requestExchange(String pwd) {

        CoreManager.getCore(IWithdrawCore.class).requestExchange(CoreManager.getCore(IAuthCore.class).getCurrentUid(), selectedItem.cashProdId, DESAndBase64(pwd));
    }

    /**
     * A null result is ignored. Otherwise it replaces the shared withdrawInfo, recomputes
     * hasBankAccount, shows exactly one of the two card layouts, and shows the balance with two
     * decimals.
     */
    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawUserInfo(WithdrawInfo withdrawInfo) {
        if (withdrawInfo != null) {
            this.withdrawInfo = withdrawInfo;
            hasBankAccount = !TextUtils.isEmpty(withdrawInfo.bankAccount);
            bindBankLayout.setVisibility(hasBankAccount ? View.GONE : View.VISIBLE);
            bindSucceedLayout.setVisibility(hasBankAccount ? View.VISIBLE : View.GONE);
            balanceText.setText(decimalFormat.format(withdrawInfo.diamondNum));
            if (hasBankAccount) {
                bankCardText.setText("银行卡账号：" + withdrawInfo.bankAccount);
                userNameText.setText("姓名：" + withdrawInfo.bankAccountName);
            }
        }
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawUserInfoFail(String error) {
        toast(error);
    }


    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawList(List<WithdrwaListInfo> drawListInfos) {
        // A null or empty list leaves the adapter's current data in place.
        if (drawListInfos != null && drawListInfos.size() > 0) {
            jewelAdapter.setNewData(drawListInfos);
        }
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onGetWithdrawListFail(String error) {
        toast("获取提现列表失败");
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onRequestExchange(ExchangerInfo exchangerInfo) {
        // Shows the diamond count returned by the exchange; withdrawInfo itself is not updated
        // here.
        if (balanceText != null) {
            balanceText.setText(decimalFormat.format(exchangerInfo.diamondNum));
        }

        getDialogManager().showOkDialog(getString(R.string.exchange_success), null);
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onRequestExchangeFail(String error) {
        toast(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        requestUserInfo();
    }

    /**
     * The withdraw button shows only when a card is bound and the balance covers the item. For
     * example, a balance of 100 shows it for an item costing 100 or 50, but not for 150. Without a
     * card, the unavailable button always shows.
     */
    private void updateButtons(WithdrwaListInfo selectedItem) {
        if (hasBankAccount) {
            if (withdrawInfo.diamondNum >= selectedItem.diamondNum) {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
        } else {
            withdrawUnButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
        }
    }

    /**
     * The result arrives in onGetWithdrawList or onGetWithdrawListFail.
     */
    private void loadWithdrawList() {
        CoreManager.getCore(IWithdrawCore.class).getWithdrawList();
    }
}
