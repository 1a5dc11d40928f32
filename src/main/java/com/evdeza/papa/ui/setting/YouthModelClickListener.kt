/*
 * Opens YouthModelActivity with type 1 when the manager's isReadyOpenYouthModel is true, and with
 * type 2 otherwise. For example, with the flag true the click calls start(activity, 1).
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.papa.ui.setting.youthmodel.YouthModelActivity
import com.evdeza.xchat_core.manager.YouthModelManager

class YouthModelClickListener constructor(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        var youthModelManager = YouthModelManager.getInstance()
        var type = if ((youthModelManager.isReadyOpenYouthModel)) 1 else 2
        YouthModelActivity.start(activity, type)
    }
}
