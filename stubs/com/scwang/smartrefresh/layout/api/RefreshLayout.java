/* Stand-in for SmartRefreshLayout 1.x (not served here): the refresh container as its headers, footers and creators see it. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Much smaller than the library's RefreshLayout, which also has setEnableLoadmore and many more
 * setters.
 */
public interface RefreshLayout {
    /** Whether the content slides down under a refreshing header. */
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    boolean autoLoadmore();

    RefreshLayout finishLoadmore();

    boolean isRefreshing();

    boolean isLoading();
}
