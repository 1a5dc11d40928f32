/*
 * One form serves three cases, chosen in onCreate: the launch type picks login or pay password,
 * and the cached profile decides whether a pay password still has to be set. The two flags payPwd
 * and setPayPwd then decide which fields show, what submit checks and which SettingModel call it
 * makes. The activity is its own HttpCallback, so every request ends in onSuccess or onFail, and
 * both close the progress dialog.
 */
package com.evdeza.papa.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.ui.login.ForgetPayPswActivity;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.setting.SettingModel;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

/**
 * Changes the login password (type 1) or sets / changes the pay password (2 from settings, 3 from
 * withdrawal): a user without a pay password sets one, otherwise the old one is asked for.
 */
public class ModifyPwdActivity extends BaseActivity implements HttpCallback<String> {
    private static final String EXTRA_TYPE = "type";
    private EditText oldPwd;
    private EditText newPwd;
    private EditText confirmPwd;
    private boolean payPwd;
    private boolean setPayPwd;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // A missing extra defaults to 1, the login password; any other value, not only 2 or 3,
        // means the pay password.
        payPwd = getIntent().getIntExtra(EXTRA_TYPE, 1) != 1;
        UserInfo user = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // Set-mode applies only to the pay password, and also when no user is cached: with a null
        // user the old field hides and setPayPassword is used.
        setPayPwd = payPwd && (user == null || !user.isBindPaymentPwd());
        getBaseView().initTitleBar(true, true);
        getBaseView().setTitle(!payPwd ? "修改登录密码" : setPayPwd ? "设置支付密码" : "修改支付密码");
        oldPwd = findViewById(R.id.et_old_pwd);
        newPwd = findViewById(R.id.et_new_pwd);
        confirmPwd = findViewById(R.id.et_confirm_pwd);
        // Hiding the old field in set-mode matches submit, which only requires it when setPayPwd
        // is false.
        oldPwd.setVisibility(setPayPwd ? View.GONE : View.VISIBLE);
        View forget = findViewById(R.id.tv_forget_pay_pwd);
        forget.setVisibility(payPwd && !setPayPwd ? View.VISIBLE : View.GONE);
        forget.setOnClickListener(v -> ForgetPayPswActivity.start(this));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> submit());
    }

    private void submit() {
        String old = oldPwd.getText().toString();
        String password = newPwd.getText().toString();
        // Checks run in order: old password present, new one accepted by Validator.checkPassword,
        // then both new entries equal. The first failure stops before any request, and no toast is
        // shown here for a rejected new password.
        if (!setPayPwd && TextUtils.isEmpty(old)) {
            toast("请输入原密码");
            return;
        }
        if (!Validator.checkPassword(password)) {
            return;
        }
        if (!password.equals(confirmPwd.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        // A login change sends old and new, setting a pay password sends only the new one, and
        // changing it sends both.
        if (!payPwd) {
            SettingModel.get().modifyPassword(old, password, this);
        } else if (setPayPwd) {
            SettingModel.get().setPayPassword(password, this);
        } else {
            SettingModel.get().modifyPayPassword(old, password, this);
        }
    }

    @Override
    public void onSuccess(String data) {
        getDialogManager().dismissDialog();
        if (payPwd) {
            // The profile tells other screens that a pay password is bound now.
            CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        }
        toast(setPayPwd ? "设置成功" : "修改成功");
        finish();
    }

    @Override
    public void onFail(int code, String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
