/*
 * Singleton listener that runs Bugly's Beta upgrade check on click.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.tencent.bugly.beta.Beta

object UpgradeClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        Beta.checkUpgrade()
    }

}
