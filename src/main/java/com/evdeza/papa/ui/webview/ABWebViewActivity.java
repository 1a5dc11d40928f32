/*
 * Opens the shared web page screen under this subclass with a caller-given title. A non-null title
 * then stays in the bar instead of following the page's own title.
 */
package com.evdeza.papa.ui.webview;

import android.content.Context;

/**
 * A web page with a title chosen by the starter (customer service, the guide).
 */
public class ABWebViewActivity extends WebViewActivity {

    public static void start(Context context, String title, String url) {
        start(context, ABWebViewActivity.class, title, url);
    }
}
