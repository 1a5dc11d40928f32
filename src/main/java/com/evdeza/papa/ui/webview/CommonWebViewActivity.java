/*
 * Starts a JavaScript-enabled web page from a URL and an isPay flag, both carried in the intent.
 * onCreate reads them, shows the title bar and loads the URL. The chrome client copies each
 * reported page title to the bar unless isPay is set. Back steps through the page's history before
 * it closes the screen.
 */
package com.evdeza.papa.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.papa.base.BaseActivity;
import com.feiyou666.tangdou.R;

/**
 * A web page under the app's title bar, which shows the page's title; a payment page keeps the
 * title "支付" instead.
 */
public class CommonWebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PAY = "isPay";
    private WebView webView;

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    public static void start(Context context, String url, boolean isPay) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PAY, isPay);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        boolean isPay = getIntent().getBooleanExtra(EXTRA_PAY, false);
        getBaseView().showTitleBar();
        // A page that is not a payment page starts with an empty title until it reports its own.
        getBaseView().setTitle(isPay ? "支付" : "");
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // isPay is captured once, so no page title ever replaces the pay label, even after
                // navigation.
                if (!isPay) {
                    getBaseView().setTitle(title);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first, and only with no page left does it close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
