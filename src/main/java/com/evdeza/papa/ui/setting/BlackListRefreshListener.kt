/*
 * Re-requests the blacklist members on pull-to-refresh; the activity's result callbacks then stop
 * the spinner.
 */
package com.evdeza.papa.ui.setting

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class BlackListRefreshListener constructor(private val activity: BlackListActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.mvpPresenter!!.requestBlackMembers()
    }
}
