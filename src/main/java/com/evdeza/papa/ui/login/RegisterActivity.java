/*
 * Creates an account and signs straight into it. The activity reuses the login layout with its
 * button relabelled; a click calls the register API, and on success logs in with the same
 * credentials. The login result arrives in the CoreClient handlers, and a register failure is
 * passed to onLoginFail so both failures dismiss the dialog and show the error.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

/** Sign-up with a phone and password, then sign-in with them; closes once signed in. */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login layout is reused, so the same field and button ids apply.
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.et_phone);
        EditText password = findViewById(R.id.et_password);
        ((TextView) findViewById(R.id.btn_login)).setText(R.string.register);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            String account = phone.getText().toString().trim();
            String pwd = password.getText().toString();
            // One dialog covers both register and login; only onLogin or onLoginFail dismisses it.
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            ApiManage.request(ApiManage.getServiceInstance().register(account, pwd), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The account and password typed for sign-up are used for sign-in.
                    CoreManager.getCore(IAuthCore.class).login(account, pwd);
                }

                @Override
                public void onFail(int code, String error) {
                    // Routed through onLoginFail so a failed sign-up ends the same way as a failed
                    // sign-in.
                    onLoginFail(error);
                }
            });
        });
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        getDialogManager().dismissDialog();
        finish();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLoginFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
