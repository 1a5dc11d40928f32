/*
 * Opens the cached guide page in a web view. A click does nothing when pages info is missing or
 * its guide field is empty. The launching context comes from SettingActivity.getActivity, which
 * returns the activity's mContext.
 */
package com.evdeza.papa.ui.setting

import android.text.TextUtils
import android.view.View
import com.evdeza.papa.ui.webview.ABWebViewActivity
import com.evdeza.xchat_core.DemoCache

class GuideClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        var pagesInfo = DemoCache.readPagesInfo()
        if (pagesInfo != null) {
            if (!TextUtils.isEmpty(pagesInfo.guide)) {
                ABWebViewActivity.start(SettingActivity.getActivity(activity), "玩转\"糖豆\"", pagesInfo.guide)
            }
        }
    }
}
