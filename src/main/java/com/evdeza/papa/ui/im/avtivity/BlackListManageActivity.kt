/*
 * Shows the user's blacklist as a vertical list of NimUserInfo entries, with
 * BlackListManagePresenter (bound through @PresenterBinding) doing the query. onCreate inflates
 * the layout, and initViews shows the loading state, attaches the adapter and then asks the
 * presenter for data. The presenter answers through onQueryBlackListSuccess or
 * onQueryblackListFail, which replace the status view. onReloadData repeats the same
 * loading-then-query step.
 */
package com.evdeza.papa.ui.im.avtivity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.feiyou666.tangdou.R
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.evdeza.papa.base.BaseMvpActivity
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.libcommon.util.CollectionUtil
import kotlinx.android.synthetic.main.activity_friend_black_list_manage.*

@PresenterBinding(BlackListManagePresenter::class)
class BlackListManageActivity : BaseMvpActivity<BlackListManageView, BlackListManagePresenter>(), BlackListManageView, View.OnClickListener {

    // Set in initViews before the first query, so the callbacks that dereference it with !! rely
    // on onCreate having run.
    private var adapter: BlackListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_black_list_manage)
        initViews()
    }

    private fun initViews() {
        showLoading()
        adapter = BlackListAdapter(recycler_view)
        recycler_view!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view!!.adapter = adapter
        // The query is issued only after the adapter is attached, so a success callback has an
        // adapter to fill.
        mvpPresenter!!.queryBlackList()
    }

    /**
     * 获取黑名单列表失败
     */
    override fun onQueryblackListFail(e: Throwable) {
        showNetworkErr()
        toast("获取黑名单失败")
    }

    /**
     * 获取黑名单列表数据
     */
    override fun onQueryBlackListSuccess(nimUserInfos: List<NimUserInfo>) {
        // An empty result shows the no-data state and does not touch the adapter, so any rows it
        // already holds stay in it.
        if (CollectionUtil.isEmpty(nimUserInfos)) {
            showNoData()
        } else {
            hideStatus()
            adapter!!.setNewData(nimUserInfos)
        }
    }

    // Only the back-arrow id is handled; any other id falls through the when and does nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_return_arrow -> finish()
        }
    }

    override fun onReloadData() {
        super.onReloadData()
        // Puts the screen back into the loading state before re-querying, the same order initViews
        // uses.
        showLoading()
        mvpPresenter!!.queryBlackList()
    }

}
