/*
 * Binds a phone number to the current user's account in two steps. A tap on the code button asks
 * the auth core for an SMS code for the entered phone, and a tap on the bind button sends the
 * current uid, the phone and the typed code. Replies come back through the IAuthClient methods
 * marked with CoreClient: they close the progress dialog and show a message, and they either close
 * the page or start the resend countdown. The countdown timer is the only state kept between
 * calls, and onCreate must find the views before it attaches the listeners that read them.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * describe: the page of binder phone
 */
public class BinderPhoneActivity extends BaseActivity {
    private EditText phoneInput;
    private EditText smsCodeInput;
    TextView getCodeButton;
    private TextView bindButton;
    ImageView clearIcon;
    /**
     * Null until the first code request succeeds.
     */
    private CountDownButtonTimer countDownTimer;

    /**
     * init the listeners
     */
    private void initListeners() {
        getCodeButton.setOnClickListener(v -> {
            // Only the trimmed phone is checked and sent, so leading or trailing spaces never
            // reach the core.
            String phone = phoneInput.getText().toString().trim();
            if (Validator.checkPhone(phone)) {
                // No progress dialog is opened for a code request, which is why onGetSMSCodeFail
                // only shows a toast and has no dialog to dismiss.
                CoreManager.getCore(IAuthCore.class)
                        .getSMSCode(phone);
            }
        });

        bindButton.setOnClickListener(v -> {
            String phone = phoneInput.getText().toString().trim();
            String smsCode = smsCodeInput.getText().toString().trim();
            // Both checks must pass. If either one fails, no dialog opens and nothing is sent.
            if (Validator.checkPhone(phone) && Validator.checkSmsCode(smsCode)) {
                getDialogManager().showProgressDialog(BinderPhoneActivity.this, "正在绑定请稍后...");
                // The uid is read from the core when the button is tapped, so the phone is bound
                // to whoever is logged in at that moment.
                CoreManager.getCore(IAuthCore.class)
                        .BinderPhone(CoreManager.getCore(IAuthCore.class)
                                .getCurrentUid(), phone, smsCode);
            }
        });
    }

    /**
     * rsp of binder phone
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onBinderPhone() {
        // Closes the dialog that the bind click opened before the page finishes.
        getDialogManager().dismissDialog();
        toast("绑定成功");
        finish();
    }

    /**
     * error of binder phone
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onBinderPhoneFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        // initViews must run first, because initListeners attaches listeners to getCodeButton and
        // bindButton, which are still null before that.
        initViews();
        initListeners();
    }

    /**
     * rsp of fetch verify code
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onGetSMSCode() {
        // 60 * 1000 = 60000 ms, counted down in 1000 ms steps, gives about 60 ticks on the button.
        // A new timer is built on every success callback and replaces the one still running; the
        // page cancels it when it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownButtonTimer(getCodeButton, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops pending ticks from changing the button after the page is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Called when a fetch verify code network requests an error .
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onGetSMSCodeFail(String error) {
        toast(error);
    }

    /**
     * init the views
     */
    private void initViews() {
        getBaseView().initTitleBar();
        getBaseView().setTitle("");
        phoneInput = findViewById(R.id.et_phone);
        smsCodeInput = findViewById(R.id.et_smscode);
        getCodeButton = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
        clearIcon = findViewById(R.id.iv_clear);
        // Clearing the text also hides the icon at once.
        clearIcon.setOnClickListener(v -> {
            phoneInput.setText("");
            clearIcon.setVisibility(View.GONE);
        });
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }
}
