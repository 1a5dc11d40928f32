/*
 * Lazy-loaded MVP fragment that shows a user's gift wall in a four-column grid, registered as
 * position 0 of the shared CalculationHeightViewPager. The uid comes from setUserId. loadData asks
 * UserGiftPresenter for the wall, and requestSuccess fills GiftWallAdapter and switches between
 * the grid and the ns_empty view. Failures are only logged.
 */
package com.evdeza.papa.ui.user.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.feiyou666.tangdou.R
import com.evdeza.papa.base.BaseMvpLazyFragment
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.ui.user.GiftWallAdapter
import com.evdeza.papa.ui.widget.CalculationHeightViewPager
import com.evdeza.xchat_core.user.bean.GiftWallInfo

@PresenterBinding(UserGiftPresenter::class)
@SuppressLint("ValidFragment")
class UserGiftFragment : BaseMvpLazyFragment<UserGiftView, UserGiftPresenter>(), UserGiftView {


    private var viewPager: CalculationHeightViewPager? = null

    fun setViewPager(viewPager: CalculationHeightViewPager) {
        this.viewPager = viewPager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment was built without newInstance, viewPager is null and the page is not
        // registered.
        viewPager?.setViewForPosition(mView, 0)
    }

    private var recyclerView: RecyclerView? = null
    private var giftAdapter: GiftWallAdapter? = null
    override fun initViews() {
        recyclerView = mView.findViewById(R.id.recycler_view_gift)
        recyclerView!!.layoutManager = GridLayoutManager(activity, 4)
        // The selector colour is resolved once and given to the adapter. The cast needs the
        // fragment to be attached, because a null activity would fail here.
        val selectorColor = ContextCompat.getColor(activity as Context, R.color.white_op_30)
        giftAdapter = GiftWallAdapter(activity, selectorColor)
        recyclerView!!.adapter = giftAdapter
    }

    private var userId: Long = 0
    override fun loadData() {
        // userId is 0 unless setUserId ran first. The "2" is passed unchanged to loadGiftWall.
        getMvpPresenter().loadGiftWall(userId.toString(), "2")
    }

    override fun requestFaile(code: Int, message: String?) {
        // On failure the grid and empty view keep whatever visibility they already had.
        com.orhanobut.logger.Logger.e("获取礼物墙接口==" + code + "=====" + message)
    }

    override fun requestSuccess(list: List<GiftWallInfo>?) {
        // The list goes to the adapter before the null and empty checks, so the adapter also
        // receives null or empty results.
        giftAdapter!!.setGiftList(list)
        // Only an empty, non-null list shows the empty view. A null list goes to the else branch
        // and leaves the grid visible.
        if (list != null && list.size == 0) {
            recyclerView?.visibility = View.GONE
            // The empty view is looked up on every call through view, which is null after the view
            // is destroyed. The safe calls then make this do nothing.
            val emptyView = view?.findViewById<NestedScrollView>(R.id.ns_empty)
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            val emptyView = view?.findViewById<NestedScrollView>(R.id.ns_empty)
            emptyView?.visibility = View.GONE
        }
    }

    override fun releaseData() {
        getMvpPresenter().release()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_gift
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The pager has to be passed here for the position-0 registration in onViewCreated to
         * happen.
         */
        fun newInstance(viewPager: CalculationHeightViewPager): UserGiftFragment {
            val fragment = UserGiftFragment()
            fragment.setViewPager(viewPager)
            return fragment
        }
    }
}
