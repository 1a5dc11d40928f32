package com.evdeza.papa.ui.user

import android.view.View
import com.evdeza.views.svga.SvgaCache
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Finishes a cache miss. A successful parse is stored under cacheKey so later loads with that key
 * skip parsing.
 */
internal class DriverSvgaReadyCallback(private val none: DriverSvgaCallback, private val cacheKey: String?) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        SvgaCache.getInstance().put(cacheKey, videoItem)
        none.consumer.activity.getCarSvgaView()!!.visibility = View.VISIBLE
        // The car animation plays a single loop.
        none.consumer.activity.getCarSvgaView()!!.loops = 1
        val drawable = SVGADrawable(videoItem)
        none.consumer.activity.getCarSvgaView()!!.setImageDrawable(drawable)
        none.consumer.activity.getCarSvgaView()!!.b()
    }

    override fun onError() {
        // A parse error hides the car view.
        none.consumer.activity.getCarSvgaView()!!.visibility = View.GONE
    }
}
