/*
 * Opens a JavaScript-enabled page from a URL and an optional title passed in the intent. The start
 * method that takes a class lets subclasses such as ABWebViewActivity reuse the same extras and
 * launch rules. A null title makes the bar follow each title the page reports, while a given title
 * stays. Back goes through the page's history before it closes the screen.
 */
package com.evdeza.papa.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.papa.base.BaseActivity;
import com.feiyou666.tangdou.R;

/**
 * A web page under the title bar; the title is the page's own unless the starter fixed one.
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private WebView webView;

    public static void start(Context context, String url) {
        start(context, WebViewActivity.class, null, url);
    }

    /**
     * The target must be a WebViewActivity so that its onCreate reads these extras.
     * Package-private access limits the choice of class to this package.
     */
    static void start(Context context, Class<? extends WebViewActivity> page, String title, String url) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        getBaseView().showTitleBar();
        // With no title given, the bar is blank until the page reports one.
        getBaseView().setTitle(title == null ? "" : title);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The test is against null only, so any title the starter passed, whatever its
                // text, is never replaced.
                if (title == null) {
                    getBaseView().setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back pops the WebView history first and finishes only when there is nothing left to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
