/*
 * On click, sends the device-token update, then calls ForceLogoutUtils.logout, then closes the
 * settings screen, in that order.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.papa.utils.ForceLogoutUtils

class LogoutClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.refreshDeviceToken()
        ForceLogoutUtils.logout()
        activity.finish()
    }
}
