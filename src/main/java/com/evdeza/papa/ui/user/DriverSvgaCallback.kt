/*
 * Plays the shown user's vehicle SVGA animation once on UserInfoActivity's car view. SvgaCache
 * calls onLoaded with a cached entity, onFailed to hide the view, or onCacheMiss. On a miss the
 * file is parsed from userInfo.driverUrl, and DriverSvgaReadyCallback caches the result and shows
 * it.
 */
package com.evdeza.papa.ui.user

import android.view.View
import com.evdeza.views.svga.SvgaLoadCallback
import com.evdeza.xchat_core.user.bean.UserInfo
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL

internal class DriverSvgaCallback(val consumer: UserInfoConsumer, private val userInfo: UserInfo) : SvgaLoadCallback() {
    override fun onLoaded(videoItem: SVGAVideoEntity) {
        super.onLoaded(videoItem)
        consumer.activity.getCarSvgaView()!!.visibility = View.VISIBLE
        // loops = 1 plays the animation a single time instead of repeating it.
        consumer.activity.getCarSvgaView()!!.loops = 1
        val drawable = SVGADrawable(videoItem)
        consumer.activity.getCarSvgaView()!!.setImageDrawable(drawable)
        consumer.activity.getCarSvgaView()!!.startAnimation()
    }

    override fun onFailed() {
        super.onFailed()
        consumer.activity.getCarSvgaView()!!.visibility = View.GONE
    }

    override fun onCacheMiss(cacheKey: String?) {
        super.onCacheMiss(cacheKey)
        try {
            // An invalid driverUrl makes URL() throw MalformedURLException. The exception is only
            // printed, so no parse starts and the car view keeps its current state.
            consumer.activity.getSvgaParser()!!.parse(URL(userInfo.driverUrl),
                    DriverSvgaReadyCallback(this, cacheKey))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }
}
