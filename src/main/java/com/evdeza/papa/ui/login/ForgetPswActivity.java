/*
 * Resets the login password through the auth core. The page validates the phone, SMS code and new
 * password, calls IAuthCore directly, and gets results through the IAuthClient methods marked with
 * CoreClient. A code request passes the entered phone and the value 3 to requestSMSCode, and a
 * success starts the resend countdown on the code button. Analytics events are sent when the
 * listeners are set up and after a successful reset, which marks the start and the end of the
 * recovery flow. The countdown timer is the only state kept between calls.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 类描述：忘记密码页面
 */

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEdtTxt;
    private EditText mPswEdtTxt;
    private EditText mCodeEdtTxt;
    private Button mGetCodeBtn;
    private CountDownButtonTimer mCountDownTimer;

    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    public void initViews() {
        mPhoneEdtTxt = findViewById(R.id.et_phone);
        mPswEdtTxt = findViewById(R.id.et_psw);
        mCodeEdtTxt = findViewById(R.id.et_code);
        mGetCodeBtn = findViewById(R.id.btn_get_code);

        // Input is limited to 11, 8 and 16 characters, and validity is checked only when a button
        // is tapped.
        mPhoneEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mCodeEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        mPswEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

    }

    public void initListeners() {
        findViewById(R.id.btn_modify).setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        // This start event fires once per page creation, because initListeners is called only from
        // onCreate.
        StatisticManager.getInstance().sendUmeng("pwd_find_start", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:// 获取验证码
                String phoneStr = mPhoneEdtTxt.getText().toString().trim();
                if (Validator.checkPhone(phoneStr)) {
                    // No progress dialog is shown for this request, so the SMS callbacks only show
                    // toasts.
                    CoreManager.getCore(IAuthCore.class).requestSMSCode(phoneStr, 3);
                }
                break;
            case R.id.btn_modify:// 修改
                String phone = mPhoneEdtTxt.getText().toString();
                String psw = mPswEdtTxt.getText().toString();
                String code = mCodeEdtTxt.getText().toString();
                // 验证密码位数是否符合要求
                if (Validator.checkPhone(phone) && Validator.checkSmsCode(code) && Validator.checkPassword(psw)) {
                    // The reset is sent only when all three checks pass. Arguments go in the order
                    // phone, code, password.
                    CoreManager.getCore(IAuthCore.class).requestResetPsw(phone, code, psw);
                }
                break;
            case R.id.iv_left_face:// 返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        initViews();
        initListeners();
        // The title bar is set up after the content view and the views exist, and the title is
        // left empty.
        getBaseView().initTitleBar(true, true);
        getBaseView().setTitle("");
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        // 重置密码成功埋点
        StatisticManager.getInstance().sendUmeng("pwd_find_finish", null);
        toast("重置密码成功！");
        finish();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onModifyPswFail(String error) {
        // The core's error text is shown as given, and the fields keep their input so the user can
        // try again.
        toast(error);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        // A failed code request starts no countdown, so the button stays available for another
        // try.
        toast(error);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onSmsSuccess() {
        toast("验证码已发送");
        // The timer counts 60000 ms in 1000 ms steps, about 60 ticks. A new timer is built per
        // success and replaces the one still running; the page cancels it when it is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownButtonTimer(mGetCodeBtn, 60 * 1000, 1000);
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from updating mGetCodeBtn after the page is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
