/*
 * Opens AboutActivity on click, building the intent from the application context but launching it
 * through the settings activity.
 */
package com.evdeza.papa.ui.setting

import android.content.Intent
import android.view.View
import com.evdeza.papa.ui.user.AboutActivity

internal class AboutClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        var intent = Intent(activity.applicationContext, AboutActivity::class.java)
        activity.startActivity(intent)
    }
}
