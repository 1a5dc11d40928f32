/* Stand-in for SmartRefreshLayout 1.x (not served here): the view shown above the content while refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only three methods here; the library's RefreshHeader also has getSpinnerStyle and
 * setPrimaryColors.
 */
public interface RefreshHeader {
    View getView();

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** Returns how long (ms) the finished state stays before the header hides. */
    int onFinish(RefreshLayout layout, boolean success);
}
