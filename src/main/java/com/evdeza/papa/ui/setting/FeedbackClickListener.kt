/*
 * Starts FeedbackActivity on click, building the intent from the application context and launching
 * it from the settings activity.
 */
package com.evdeza.papa.ui.setting

import android.content.Intent
import android.view.View

class FeedbackClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(activity.applicationContext, FeedbackActivity::class.java)
        activity.startActivity(intent)
    }
}
