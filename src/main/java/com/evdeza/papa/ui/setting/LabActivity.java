/*
 * Shows one padded text view under a titled bar, with the locally installed version name and the
 * server address constant from UriProvider.
 */
package com.evdeza.papa.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_framework.util.config.BasicConfig;

/**
 * The hidden developer screen (hold the logo on About for 5 s): which build and which server.
 */
public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        // Converts 16 dp to pixels: on a density 3.0 screen the padding is 48 px, and the cast
        // drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        info.setPadding(padding, padding, padding, padding);
        info.setText("版本：" + BasicConfig.getLocalVersionName(this) + "\n服务器：" + UriProvider.JAVA_WEB_URL);
        setContentView(info);
        getBaseView().showTitleBar();
        getBaseView().setTitle("实验室");
    }
}
