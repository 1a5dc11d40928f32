/*
 * Passes a remove request from the blacklist adapter to the presenter by uid; the list changes
 * only after removeBlackMemberSuccess reports back.
 */
package com.evdeza.papa.ui.setting

import com.evdeza.papa.ui.setting.adapter.PersonalBlackListAdapter
import com.evdeza.xchat_core.user.bean.UserInfo

class BlackMemberRemoveListener constructor(private val activity: BlackListActivity) : PersonalBlackListAdapter.OnRemoveListener {

    override fun onRemove(blackMember: UserInfo) {
        activity.mvpPresenter!!.removeBlackMember(blackMember.getUid())
    }
}
