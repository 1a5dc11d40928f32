package com.feiyou666.tangdou;

import android.app.Activity;
import android.os.Bundle;

import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * The launcher: sends a user who is not signed in to the sign-in screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CoreManager.getCore(IAuthCore.class).isLogin()) {
            LoginActivity.start(this);
        }
        finish();
    }
}
