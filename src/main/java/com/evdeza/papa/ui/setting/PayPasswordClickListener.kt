/*
 * Opens ModifyPwdActivity with type 2 on click; the change-login-password entry passes 1.
 */
package com.evdeza.papa.ui.setting

import android.view.View

class PayPasswordClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        ModifyPwdActivity.start(activity, 2)
    }
}
