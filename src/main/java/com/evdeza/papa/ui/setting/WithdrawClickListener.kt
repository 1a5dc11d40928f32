/*
 * Shows a progress dialog and asks the withdraw core for the current uid's withdrawal info. The
 * dialog is dismissed by SettingActivity's onGetWithdrawUserInfo, which opens bank binding, or by
 * onGetWithdrawUserInfoFail, which shows a toast.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.withdraw.IWithdrawCore
import com.evdeza.xchat_framework.coremanager.CoreManager

class WithdrawClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.getDialogManager().showProgressDialog(activity, "正在查询请稍后...")
        CoreManager.getCore(IWithdrawCore::class.java).getWithdrawUserInfo(CoreManager.getCore(IAuthCore::class.java).getCurrentUid())
    }
}
