/* Stand-in for SmartRefreshLayout 1.x (not served here): the view shown below the content while loading more. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only three methods here; the library's RefreshFooter also has getSpinnerStyle and
 * setPrimaryColors.
 */
public interface RefreshFooter {
    View getView();

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** Returns how long (ms) the finished state stays before the footer hides. */
    int onFinish(RefreshLayout layout, boolean success);
}
