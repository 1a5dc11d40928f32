/*
 * Confirm and cancel handler for a ConfirmDialog on UserInfoActivity. Confirming closes the
 * dialog, shows a progress dialog and asks the praise core to cancel praise for the shown user's
 * uid. Cancelling only closes the dialog.
 */
package com.evdeza.papa.ui.user

import com.feiyou666.tangdou.R
import com.evdeza.papa.common.widget.dialog.ConfirmDialog
import com.evdeza.xchat_core.praise.IPraiseCore
import com.evdeza.xchat_framework.coremanager.CoreManager

class DialogPraiseCancelListener(private val activity: UserInfoActivity) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        activity.getDialogManager().dismissDialog()
        // Nothing in this class dismisses the progress dialog.
        activity.getDialogManager().showProgressDialog(activity, activity.getString(R.string.waiting_text))
        val praiseCore = CoreManager.getCore(IPraiseCore::class.java)
        // getUserInfo must be non-null by the time the dialog is confirmed.
        praiseCore.cancelPraise(activity.getUserInfo()!!.uid)
    }

    override fun onCancel() {
        activity.getDialogManager().dismissDialog()
    }
}
