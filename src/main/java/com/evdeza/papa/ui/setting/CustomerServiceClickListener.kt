/*
 * Opens the cached contact page in a web view titled "客服中心". A click does nothing when no pages
 * info is cached or when its contact field is empty.
 */
package com.evdeza.papa.ui.setting

import android.text.TextUtils
import android.view.View
import com.evdeza.papa.ui.webview.ABWebViewActivity
import com.evdeza.xchat_core.DemoCache

class CustomerServiceClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        var pagesInfo = DemoCache.readPagesInfo()
        if (pagesInfo != null) {
            if (!TextUtils.isEmpty(pagesInfo.contact)) {
                ABWebViewActivity.start(activity, "客服中心", pagesInfo.contact)
            }
        }
    }
}
