/*
 * Long-click handler for the about screen's logo that opens LabActivity.
 */
package com.evdeza.papa.ui.user

import android.content.Intent
import android.view.View
import com.evdeza.papa.ui.setting.LabActivity

class LabLongClickListener internal constructor(private val activity: AboutActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val intent = Intent(activity.applicationContext, LabActivity::class.java)
        activity.startActivity(intent)
        // Returning false marks the long click as not consumed, so the view's normal click
        // handling may still run afterwards.
        return false
    }
}
