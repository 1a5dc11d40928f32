/*
 * Opens ModifyPwdActivity with type 1 on click; the pay-password entry passes 2.
 */
package com.evdeza.papa.ui.setting

import android.view.View

class ChangePasswordClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        ModifyPwdActivity.start(activity, 1)
    }
}
