/*
 * Lazy-loaded MVP fragment that lists a user's vehicles in a three-column grid. The host sets the
 * uid with setUserId and passes the shared CalculationHeightViewPager through newInstance, and
 * once the view exists the fragment registers its root as position 1 of that pager. loadData asks
 * UserDrivePresenter for the list, and the results come back through requestSuccess or
 * requestFaile, which switch between the grid and an empty layout. The shop button opens the
 * shopping mall for the logged-in user.
 */
package com.evdeza.papa.ui.user.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.feiyou666.tangdou.R
import com.evdeza.papa.base.BaseMvpLazyFragment
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.market.activity.ShoppingMallActivity
import com.evdeza.papa.ui.user.adapter.MyCarAdapter
import com.evdeza.papa.ui.widget.CalculationHeightViewPager
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.car.UserDressUpInfoBean
import com.evdeza.xchat_framework.coremanager.CoreManager

/**
 * 用户详情里的座驾列表
 */
@PresenterBinding(UserDrivePresenter::class)
@SuppressLint("ValidFragment")
class UserDriveFragment() : BaseMvpLazyFragment<UserDriveView, UserDrivePresenter>(), UserDriveView, View.OnClickListener {
    private var viewPager: CalculationHeightViewPager? = null

    /**
     * Stays 0 until setUserId is called. It must be set before initViews and loadData, since
     * initViews compares it with the logged-in uid and loadData sends it.
     */
    private var userId: Long = 0
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    private var shopButton: TextView? = null
    fun setViewPager(viewPager: CalculationHeightViewPager) {
        this.viewPager = viewPager
    }

    override fun onClick(v: View?) {
        // Only the shop button has this listener, so any other view id does nothing.
        val viewId = v!!.id
        if (viewId == shopButton!!.id) {
            val authCore = CoreManager.getCore(IAuthCore::class.java)
            val currentUid = authCore.currentUid
            // The mall opens with the logged-in uid rather than the profile's userId. The 1 is
            // passed unchanged to ShoppingMallActivity.start.
            ShoppingMallActivity.start(activity, currentUid, 1)
        }
    }

    companion object {

        fun newInstance(viewPager: CalculationHeightViewPager): UserDriveFragment {
            val fragment = UserDriveFragment()
            fragment.setViewPager(viewPager)
            return fragment
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the root view with the pager at position 1. If the fragment was built with the
        // no-argument constructor instead of newInstance, viewPager is null and nothing is
        // registered.
        viewPager?.setViewForPosition(mView, 1)
    }

    private var carAdapter: MyCarAdapter? = null
    override fun initViews() {
        recyclerView = mView.findViewById(R.id.recycler_view_drive)
        emptyLayout = mView.findViewById(R.id.layout_empty_dress_up)
        shopButton = mView.findViewById(R.id.tv_go_to_shop)
        // The empty layout starts hidden and appears only after a failed or empty load.
        emptyLayout!!.visibility = View.GONE
        shopButton!!.setOnClickListener(this)
        recyclerView!!.layoutManager = GridLayoutManager(activity, 3)
        carAdapter = MyCarAdapter(activity, 1)
        recyclerView!!.adapter = carAdapter
        recyclerView!!.isNestedScrollingEnabled = false
        carAdapter!!.setOnItemClickListener(CarItemClickListener(this@UserDriveFragment))
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        // The button reads "送TA一件" on another user's profile and "进入商城" on the viewer's own.
        if (authCore.currentUid != userId) {
            shopButton!!.text = "送TA一件"
        } else {
            shopButton!!.text = "进入商城"
        }
    }

    override fun loadData() {
        getMvpPresenter().loadCarList(userId.toString())
    }

    override fun requestFaile(code: Int, message: String?) {
        // A failure shows the empty layout and the server message in place of the grid.
        recyclerView!!.visibility = View.GONE
        emptyLayout!!.visibility = View.VISIBLE
        showToastMessage(message)

    }

    override fun requestSuccess(list: MutableList<UserDressUpInfoBean>?) {
        // Only a non-empty list is shown. The list is changed in place: a placeholder bean set to
        // buy on the user's own profile, or to send on someone else's, is put at index 0. For
        // example, two cars become three grid cells.
        if (list != null && list.size > 0) {
            val userDressUpInfoBean = UserDressUpInfoBean()
            val authCore = CoreManager.getCore(IAuthCore::class.java)
            if (authCore.currentUid == userId) {
                userDressUpInfoBean.setShowBuy()
            } else {
                userDressUpInfoBean.setShowSend()
            }
            list.add(0, userDressUpInfoBean)
            carAdapter!!.setNewData(list)
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
        }
    }

    override fun releaseData() {
        // carAdapter is created in initViews, so calling releaseData before initViews would throw
        // on the !!.
        carAdapter!!.release()
        getMvpPresenter().release()
    }

    fun getCarAdapter(): MyCarAdapter? {
        return carAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_drive
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
