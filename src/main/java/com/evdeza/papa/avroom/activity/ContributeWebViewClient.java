/*
 * Web client for the contribution list's WebView. It logs each finished page, refuses any page
 * whose certificate fails, and loads every navigation inside the same WebView.
 */
package com.evdeza.papa.avroom.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.papa.utils.LogUtils;

class ContributeWebViewClient extends WebViewClient {
    final ContributeListActivity activity;

    ContributeWebViewClient(ContributeListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtils.d("onPageFinished--------" + url);
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();// 证书无效时不加载页面
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtils.d("shouldOverrideUrlLoading--------" + url);
        // Loading the URL here and returning true keeps the navigation in this WebView instead of
        // letting the system handle it.
        webView.loadUrl(url);
        return true;
    }
}
