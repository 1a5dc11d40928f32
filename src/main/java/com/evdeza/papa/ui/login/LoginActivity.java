/*
 * Signs the user in with an account and password through IAuthCore. login checks both fields,
 * shows a progress dialog and starts the request; the result comes back through the CoreClient
 * handlers, which close the screen on success or show the error on failure. The register and
 * forgotten-password links hand off to Navigator.
 */
package com.evdeza.papa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdeza.papa.Navigator;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

/**
 * Sign-in with a phone (or account number) and password; closes once signed in.
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v -> Navigator.startRegister(this));
        findViewById(R.id.tv_forget_psw).setOnClickListener(v -> Navigator.startForgetPsw(this));
    }

    private void login() {
        String account = etPhone.getText().toString().trim();
        // Only the account is trimmed; spaces in the password are kept.
        String password = etPassword.getText().toString();
        // Either field empty stops here with a toast and no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_input_empty));
            return;
        }
        getDialogManager().showProgressDialog(this, getString(R.string.login_loading));
        CoreManager.getCore(IAuthCore.class).login(account, password);
    }

    /**
     * Success dismisses the dialog and closes the screen; onLoginFail below keeps it open.
     */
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
