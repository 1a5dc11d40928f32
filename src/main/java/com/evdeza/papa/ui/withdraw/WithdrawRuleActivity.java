/*
 * Shows the withdrawal rules page in a WebView. It loads the withdraw URL from the cached page
 * config when that URL is present; otherwise the view stays empty. The WebView background is made
 * transparent so the screen's own background color shows through.
 */
package com.evdeza.papa.ui.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.initial.bean.WebPage;

/**
 * 提现规则显示
 */
public class WithdrawRuleActivity extends BaseActivity {
    private WebView webView;


    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);

        initTitleBar("提现规则");
        webView = findViewById(R.id.wv_view);
        WebPage pagesInfo = DemoCache.readPagesInfo();
        if (pagesInfo != null && !TextUtils.isEmpty(pagesInfo.getWithdraw())) {
            webView.loadUrl(pagesInfo.getWithdraw());
        }
        // A color value of 0 is fully transparent, so the color from setBgColor stays visible
        // behind the page.
        webView.setBackgroundColor(0);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected int setBgColor() {
        return R.color.blue_center;
    }

}
