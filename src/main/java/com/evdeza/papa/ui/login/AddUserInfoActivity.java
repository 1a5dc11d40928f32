/*
 * Lets the user set a nickname on their profile. The save button checks the trimmed nick, writes
 * it into the cached login profile, shows a progress dialog and sends the update. The two
 * CoreClient handlers end the flow: success closes the screen, an error shows its message and
 * keeps the screen for another try.
 */
package com.evdeza.papa.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

/** After sign-up the profile has no nickname yet: the user gives one here. */
public class AddUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_info);
        initTitleBar(getString(R.string.add_user_info_title));
        EditText nick = findViewById(R.id.et_nick);
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String text = nick.getText().toString().trim();
            // An empty or whitespace-only nick is rejected before any request.
            if (TextUtils.isEmpty(text)) {
                toast(getString(R.string.add_user_info_empty));
                return;
            }
            UserInfo info = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            // The cached login profile is reused so its other fields go out unchanged; with none
            // cached, a new UserInfo carries only the nick.
            info = info == null ? new UserInfo() : info;
            info.setNick(text);
            // The dialog stays up until one of the handlers below dismisses it.
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(info);
        });
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        getDialogManager().dismissDialog();
        finish();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
