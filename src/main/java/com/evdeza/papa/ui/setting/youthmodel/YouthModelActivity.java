/*
 * One screen turns youth mode both on and off: the launch type picks the wording, and the button
 * sends the typed password, together with the wanted direction, to SettingModel.setYouthModel. On
 * success the returned config is cached in YouthModelManager, posted on EventBus and the screen
 * closes. The toast and the event follow the server's isOpen, not the requested direction.
 */
package com.evdeza.papa.ui.setting.youthmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.setting.SettingModel;
import com.feiyou666.tangdou.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Youth mode: type 1 (on) closes it with its password, type 2 (off) opens it with a new 4-digit
 * password.
 */
public class YouthModelActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, YouthModelActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_model);
        // A missing extra defaults to 2, so a launch without a type offers to turn the mode on,
        // and any value other than 2 offers to turn it off. The flag open names the action to
        // take, not the current state.
        boolean open = getIntent().getIntExtra(EXTRA_TYPE, 2) == 2;
        getBaseView().initTitleBar(true, true);
        getBaseView().setTitle("青少年模式");
        ((TextView) findViewById(R.id.tv_youth_state)).setText(open ? "青少年模式未开启" : "青少年模式已开启");
        EditText password = findViewById(R.id.et_youth_pwd);
        password.setHint(open ? "请设置4位数字密码" : "请输入密码");
        TextView button = findViewById(R.id.btn_youth);
        button.setText(open ? "开启青少年模式" : "关闭青少年模式");
        button.setOnClickListener(v -> {
            String pwd = password.getText().toString().trim();
            // matches must cover the whole string, so exactly four digits 0 to 9 pass: "0123"
            // does, while "123" and "12345" do not.
            if (!pwd.matches("\\d{4}")) {
                toast("请输入4位数字密码");
                return;
            }
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            SettingModel.get().setYouthModel(open, pwd, new HttpCallback<YouthModelBean>() {
                @Override
                public void onSuccess(YouthModelBean data) {
                    getDialogManager().dismissDialog();
                    // The config is cached before the event is posted, so a listener that reads
                    // YouthModelManager when the event arrives already finds the new config.
                    YouthModelManager.getInstance().saveCacheYouthConfig(data);
                    EventBus.getDefault().post(new AppEventBusBean("tag_refresh_youth_model_bus_key", data.isOpen()));
                    toast(data.isOpen() ? "青少年模式已开启" : "青少年模式已关闭");
                    finish();
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                    toast(error);
                }
            });
        });
    }
}
