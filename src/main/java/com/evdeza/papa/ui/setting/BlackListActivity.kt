/*
 * Shows the account's personal blacklist of UserInfo entries and lets rows be removed;
 * PersonalBlacksPresenter does the requests and reports back through the PersonalBlacksView
 * callbacks. initViews sets the title, adapter and list, requests the members, and then attaches
 * the pull-to-refresh and remove listeners, which only call back into the presenter. Load results
 * fill the adapter or show an empty or error state, and they stop the refresh spinner. A
 * successful removal edits the adapter's list and notifies it instead of reloading from the
 * presenter.
 */
package com.evdeza.papa.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.feiyou666.tangdou.R
import com.evdeza.papa.base.BaseMvpActivity
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.libcommon.util.CollectionUtil
import com.evdeza.papa.ui.setting.adapter.PersonalBlackListAdapter
import com.evdeza.papa.ui.setting.presenter.PersonalBlacksPresenter
import com.evdeza.xchat_core.setting.PersonalBlacksView
import com.evdeza.xchat_core.user.bean.UserInfo
import kotlinx.android.synthetic.main.activity_friend_black_list_manage.*

@PresenterBinding(PersonalBlacksPresenter::class)
class BlackListActivity : BaseMvpActivity<PersonalBlacksView, PersonalBlacksPresenter>(), PersonalBlacksView, View.OnClickListener {
    // Created in initViews; the load and remove callbacks dereference it with !!, so they assume
    // onCreate has run.
    private var adapter: PersonalBlackListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_black_list_manage)
        initViews()
    }

    private fun initViews() {
        baseView.initTitleBar(true, true)
        baseView.setTitle("黑名单")
        showLoading()
        adapter = PersonalBlackListAdapter(this)
        recycler_view!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view!!.adapter = adapter
        // The first request goes out before the refresh and remove listeners are attached; those
        // listeners only start further presenter calls.
        mvpPresenter!!.requestBlackMembers()
        swipe_refresh.setOnRefreshListener(BlackListRefreshListener(this))
        adapter!!.setOnRemoveListener(BlackMemberRemoveListener(this))
    }


    override fun requestBlackMembersSuccess(blackList: List<UserInfo>?) {
        if (CollectionUtil.isEmpty(blackList)) {
            // 无数据
            showNoData()
        } else {
            hideStatus()
            adapter!!.setBlackMembers(blackList)
        }
        // The initial load and a pull-to-refresh both end here, so the spinner is cleared only
        // when a swipe started it.
        if (swipe_refresh.isRefreshing) {
            swipe_refresh.isRefreshing = false
        }
    }

    override fun requestBlackMembersFail() {
        showNetworkErr()
        if (swipe_refresh.isRefreshing) {
            swipe_refresh.isRefreshing = false
        }
        toast("获取黑名单失败")
    }

    override fun removeBlackMemberSuccess(uid: Long) {
        // Scans from the end and stops at the first entry whose uid, widened to Long, equals the
        // reported uid. For example, a match at index 3 calls removeAt(3) and ends the loop, so at
        // most one row is removed per success.
        var blackMembers = adapter!!.getBlackMembers()
        for (i in blackMembers.size - 1 downTo 0) {
            if (uid == blackMembers[i].uid.toLong()) {
                blackMembers.removeAt(i)
                break
            }
        }
        adapter!!.notifyDataSetChanged()
        // The no-data state appears only when the last remaining entry was removed; otherwise the
        // status view is left as it is.
        if (CollectionUtil.isEmpty(blackMembers)) {
            showNoData()
        }
    }

    override fun removeBlackMemberFail() {
        toast("操作失败")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_return_arrow -> finish()
        }
    }

    override fun onReloadData() {
        // Unlike initViews, this re-request does not show the loading state first.
        mvpPresenter!!.requestBlackMembers()
    }

    companion object {

        /**
         * CLEAR_TOP together with SINGLE_TOP reuses an existing BlackListActivity in the task and
         * clears anything above it, instead of stacking a second copy.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, BlackListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
