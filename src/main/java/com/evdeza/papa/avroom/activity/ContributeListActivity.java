/*
 * Uses a bare WebView as the whole content, routes its page loads through ContributeWebViewClient,
 * and loads the intent's "url" extra.
 */
package com.evdeza.papa.avroom.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evdeza.papa.base.BaseActivity;

/** A room's contribution list, the web page of the extra "url" (nothing in the app opens it yet). */
public class ContributeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The client is set before loading, so the first page already goes through it.
        webView.setWebViewClient(new ContributeWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
