/*
 * Opens the blacklist screen through BlackListActivity.start on click.
 */
package com.evdeza.papa.ui.setting

import android.view.View

class BlackListClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        BlackListActivity.start(activity)
    }
}
