/*
 * Resets the payment password through an MVP presenter. The page collects a phone number, an SMS
 * code and a new password, checks them, and hands them to ForgetPayPswPresenter, which is bound by
 * annotation and reports back through IForgetPayPswView. Each request opens a progress dialog, and
 * sendSmsSuccess, resetPswSuccess and apiFailed all dismiss it. A code sent starts a 60-second
 * countdown on the code button, and a successful reset closes the page. initViews must run before
 * initListeners, because the listeners use fields it sets.
 */
package com.evdeza.papa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.pay.presenter.ForgetPayPswPresenter;
import com.evdeza.xchat_core.pay.view.IForgetPayPswView;

@PresenterBinding(ForgetPayPswPresenter.class)
public class ForgetPayPswActivity extends BaseMvpActivity<IForgetPayPswView, ForgetPayPswPresenter> implements View.OnClickListener, IForgetPayPswView {

    /**
     * A null context starts nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ForgetPayPswActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 电话号码
     */
    private EditText mPhoneEdtTxt;
    /**
     * 密码
     */
    private EditText mPswEdtTxt;
    /**
     * 验证码
     */
    private EditText mCodeEdtTxt;
    /**
     * 获取验证码
     */
    private Button mGetCodeBtn;
    /**
     * 返回
     */
    private ImageView mbackImg;
    /**
     * 验证码计时：倒计时
     */
    private CountDownButtonTimer mCountDownTimer;

    @Override
    protected boolean showGlobalNotice() {
        // Returning false turns off the base class's global notice for this page.
        return false;
    }

    @Override
    public void apiFailed(String msg) {
        // This is the shared failure path for both the code request and the reset request, so it
        // closes whichever progress dialog is open.
        getDialogManager().dismissProgressDialog();
        ToastUtils.showToast(msg);
    }

    public void initViews() {
        mPhoneEdtTxt = findViewById(R.id.et_phone);
        mPswEdtTxt = findViewById(R.id.et_psw);
        mCodeEdtTxt = findViewById(R.id.et_code);
        mGetCodeBtn = findViewById(R.id.btn_get_code);
        mbackImg = findViewById(R.id.iv_left_face);
        // The filters cap the phone at 11 characters, the code at 8 and the password at 16. They
        // only limit length, and the content is checked when a button is tapped.
        mPhoneEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mCodeEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        mPswEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

    }

    public void initListeners() {
        findViewById(R.id.btn_modify).setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mbackImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:// 获取验证码
                String phoneStr = mPhoneEdtTxt.getText().toString().trim();
                // The dialog opens only after the phone passes the check, so an invalid number
                // sends no request.
                if (Validator.checkPhone(phoneStr)) {
                    getDialogManager().showProgressDialog(this.activity, getString(R.string.waiting_text));
                    getMvpPresenter().requestSMSCode(phoneStr);
                }
                break;
            case R.id.btn_modify:// 修改
                String phone = mPhoneEdtTxt.getText().toString();
                String psw = mPswEdtTxt.getText().toString();
                String code = mCodeEdtTxt.getText().toString();
                // 验证密码位数是否符合要求
                if (Validator.checkPhone(phone) && Validator.checkSmsCode(code) && Validator.checkPassword(psw)) {
                    getDialogManager().showProgressDialog(this.activity, getString(R.string.waiting_text));
                    // The arguments go in the order phone, code, password, which differs from the
                    // order the fields were read in.
                    getMvpPresenter().requestResetPayPsw(phone, code, psw);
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
        setContentView(R.layout.activity_forget_pay_psw);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that pending ticks do not touch mGetCodeBtn after the page is
        // destroyed.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void resetPswSuccess() {
        getDialogManager().dismissProgressDialog();
        ToastUtils.showToast("重置密码成功！");
        finish();
    }


    @Override
    public void sendSmsSuccess() {
        getDialogManager().dismissProgressDialog();
        ToastUtils.showToast("验证码已发送");
        // The old timer is cancelled and dropped before a new one is made, so two countdowns never
        // write to the button at the same time.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        //开启倒计时
        mCountDownTimer = new CountDownButtonTimer(mGetCodeBtn, 60 * 1000, 1000);
        mCountDownTimer.start();
    }
}
