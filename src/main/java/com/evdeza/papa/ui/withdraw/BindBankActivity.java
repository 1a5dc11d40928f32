/*
 * Screen for binding or changing the withdrawal bank card. It prefills the card number and holder
 * name from a WithdrawInfo passed in the intent, sends an SMS code to the logged-in user's phone,
 * validates the form, and passes the binding to the withdraw core. Code-sending results come back
 * through SendCodeObserver into showCodeSentTip or showSendCodeError, and binding results come
 * back through the core-client callbacks. onCreate must read the extra and find the views before
 * initData and bindListeners, because both use them.
 */
package com.evdeza.papa.ui.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.util.PhoneMaskUtils;
import com.evdeza.papa.ui.login.CountDownButtonTimer;
import com.evdeza.papa.utils.BankCardUtils;
import com.evdeza.xchat_core.smscode.CodeModel;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCore;
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient;
import com.evdeza.xchat_core.withdraw.bean.RefreshInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.papa.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;

/**
 * 绑定银行卡
 */

public class BindBankActivity extends BaseActivity {

    private EditText bankCardInput;
    private EditText nameInput;
    private EditText smsCodeInput;
    private TextView sendCodeResultText;
    /**
     * This is null when the launching intent has no "withdrawInfo" extra, so initData and the
     * title choice both check for null.
     */
    private WithdrawInfo withdrawInfo;
    private TextView titleText;

    /**
     * The phone number comes from the cached login user, and an empty number stops here with a
     * prompt to bind a phone. bindToLifecycle ties the request to this activity's lifecycle. The
     * previous result text is cleared as soon as the request starts.
     */
    private void sendSmsCode() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        String mobile = userInfo.getPhone();
        if (TextUtils.isEmpty(mobile)) {
            toast(R.string.bind_phone);
            return;
        }
        CodeModel.get().sendCode(mobile, 5).compose(bindToLifecycle()).subscribe(new SendCodeObserver(this, mobile));
        sendCodeResultText.setText("");
    }

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    private void initData() {
        if (withdrawInfo != null) {
            if (!TextUtils.isEmpty(withdrawInfo.bankAccount)) {
                bankCardInput.setText(withdrawInfo.bankAccount);
                // Moves the cursor to the end of the prefilled card number.
                bankCardInput.setSelection(withdrawInfo.bankAccount.length());
            }
            if (!TextUtils.isEmpty(withdrawInfo.bankAccountName)) {
                nameInput.setText(withdrawInfo.bankAccountName);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_binder_alipay);
        // The extra is read before initViews because the title text depends on whether a card
        // already exists.
        withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        initViews();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(v -> sendSmsCode());
        bindButton.setOnClickListener(v -> submitBind());
        bankCardInput.addTextChangedListener(new BankCardWatcher(this));
    }

    /**
     * Checks run in a fixed order: card present, card valid by BankCardUtils, name present, code
     * present. The first failure shows a toast and returns. The outcome arrives later in
     * onBinderBank or onBinderBankFail.
     */
    private void submitBind() {
        String cardNum = bankCardInput.getText().toString().trim();
        String userName = nameInput.getText().toString().trim();
        String smsCode = smsCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.showToast(getString(R.string.input_bank_card));
            return;
        }
        if (!BankCardUtils.checkBankCard(cardNum)) {
            ToastUtils.showToast(getString(R.string.input_correct_bank_card));
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(getString(R.string.input_bank_card_name));
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getString(R.string.input_verification_code));
            return;
        }

        CoreManager.getCore(IWithdrawCore.class).binderBank(cardNum, userName, smsCode);
    }

    private TextView bindButton;
    TextView getCodeButton;

    private void initViews() {

        getBaseView().showTitleBar();
        getBaseView().setTitle("");
        titleText = findViewById(R.id.tv_title);
        bankCardInput = findViewById(R.id.et_bank_card);
        nameInput = findViewById(R.id.et_name);
        smsCodeInput = findViewById(R.id.et_smscode);
        getCodeButton = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
        sendCodeResultText = findViewById(R.id.tv_send_sms_code_result);
        // With no info or an empty bank account the title reads as binding a card; otherwise it
        // reads as changing the card.
        titleText.setText((withdrawInfo == null || TextUtils.isEmpty(withdrawInfo.bankAccount)) ? "绑定银行卡" : "修改银行卡");
    }

    /**
     * Starts a 60-second countdown on the get-code button that ticks every second. It then shows a
     * tip containing the phone number as masked by PhoneMaskUtils.
     */
    public void showCodeSentTip(String phone) {
        CountDownButtonTimer timer = new CountDownButtonTimer(
                getCodeButton,
                60 * 1000,
                1000
        );
        timer.start();

        String content = MessageFormat.format(getResources().getString(R.string.tips_bind_alipay_sms_code), PhoneMaskUtils.mask(phone, 3, 7));
        sendCodeResultText.setText(content);
    }

    public void showSendCodeError(String msg) {
        toast(msg);
    }


    /**
     * After a successful binding, posts RefreshInfo so WithdrawActivity reloads the user's card
     * info, then closes this screen.
     */
    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onBinderBank() {
        toast("绑定成功");
        EventBus.getDefault().post(new RefreshInfo());
        this.finish();
    }

    @CoreClient(coreClientClass = IWithdrawCoreClient.class)
    public void onBinderBankFail(String error) {
        toast(error);
    }
}
