/*
 * Builds the feedback form and, on commit, trims the content and contact, rejects empty content
 * locally, and hands both to SettingModel.commitFeedback behind a progress dialog. Both callbacks
 * close that dialog; success finishes the screen, and failure keeps the typed text so the user can
 * send it again.
 */
package com.evdeza.papa.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.setting.SettingModel;
import com.feiyou666.tangdou.R;

/**
 * Sends the user's feedback, with an optional contact, to the server.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getBaseView().initTitleBar(true, true);
        getBaseView().setTitle("意见反馈");
        EditText content = findViewById(R.id.et_content);
        EditText contact = findViewById(R.id.et_contact);
        findViewById(R.id.btn_commit).setOnClickListener(v -> {
            // Trimming first means input made only of spaces counts as empty and never reaches the
            // server.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                toast("请输入反馈内容");
                return;
            }
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            // The contact is sent trimmed but unchecked, so a blank contact goes out as an empty
            // string.
            SettingModel.get().commitFeedback(text, contact.getText().toString().trim(), new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    getDialogManager().dismissDialog();
                    toast("提交成功，感谢您的反馈");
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
