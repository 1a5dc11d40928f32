/*
 * Shows a progress dialog and asks the auth core whether the current uid has a bound phone.
 * SettingActivity's IAuthClient callbacks onIsPhone and onIsphoneFail dismiss that dialog.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_framework.coremanager.CoreManager

class PhoneBindClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.getDialogManager().showProgressDialog(activity, "正在查询请稍后...")
        CoreManager.getCore(IAuthCore::class.java).isPhone(CoreManager.getCore(IAuthCore::class.java).getCurrentUid())
    }
}
