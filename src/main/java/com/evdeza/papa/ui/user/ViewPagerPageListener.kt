/*
 * Tab click handler that switches UserInfoActivity's view pager to the clicked position without a
 * scroll animation. The tab index is used directly as the page index.
 */
package com.evdeza.papa.ui.user

import com.feiyou666.tangdou.R
import com.evdeza.papa.home.adapter.TabNavigatorAdapter
import com.evdeza.papa.ui.widget.CalculationHeightViewPager

internal class ViewPagerPageListener(private val activity: UserInfoActivity) : TabNavigatorAdapter.TabClickListener {

    override fun onTabClick(position: Int) {
        activity.findViewById<CalculationHeightViewPager>(R.id.viewpage)!!.setCurrentItem(position, false)
    }
}
