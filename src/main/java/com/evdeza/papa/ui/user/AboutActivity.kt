/*
 * Shows the about screen. onCreate sets the layout, then initToolbar and then initData, which
 * fills in the version and app name, rounds and loads the logo, and attaches a long-click handler
 * to the logo that opens LabActivity.
 */
package com.evdeza.papa.ui.user

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.feiyou666.tangdou.R
import com.evdeza.papa.base.BaseActivity
import com.evdeza.papa.utils.ChannelUtils
import com.evdeza.papa.utils.LongClickUtils
import com.evdeza.xchat_framework.util.config.BasicConfig

class AboutActivity() : BaseActivity() {
    override fun setDefaultBackgroundColor(): Boolean {
        return false
    }
    private fun initToolbar() {
        baseView.showTitleBar()
        baseView.setTitle("关于我们")
    }

    private fun initData() {
        val tvVersion = findViewById<TextView>(R.id.versions)!!
        tvVersion.text = this.getString(R.string.setting_version, BasicConfig.getLocalVersionName(applicationContext))
        val tvAppName = findViewById<TextView>(R.id.tv_app_name)!!
        tvAppName.text = ChannelUtils.getAppName()
        // The activity's handler, the logo view and 5000 go to LongClickUtils, with
        // LabLongClickListener as the action. The same logo view is looked up again below for
        // Glide.
        LongClickUtils.setLongClick(handler, findViewById<ImageView>(R.id.img_about_logo), 5000, LabLongClickListener(this@AboutActivity))
        val imgHead = findViewById<ImageView>(R.id.img_about_logo)!!
        // The corner radius is 10dp converted to pixels for the screen density, so the rounding
        // looks the same on every device.
        val roundCorner  = RoundedCorners(SizeUtils.dp2px(10f))
        val requestOptions = RequestOptions().transform(roundCorner)
        Glide.with(this).load(R.mipmap.papa_logo)
                .apply(requestOptions)
                .into(imgHead)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initToolbar and initData, because both use views from it
        // and the !! on findViewById results would throw without it.
        setContentView(R.layout.activity_about)
        initToolbar()
        initData()
    }
}
