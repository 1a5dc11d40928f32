/*
 * Finishes the parse that DriverSvgaCallback starts on a cache miss. On success it stores the
 * entity in SvgaCache under the missed key, so later loads of the same URL hit the cache, then
 * shows the animation and plays it once, the same way onLoaded does. On a parse error it hides the
 * car view.
 */
package com.evdeza.papa.ui.user

import android.view.View
import com.evdeza.views.svga.SvgaCache
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

internal class DriverSvgaReadyCallback(private val svgaCallback: DriverSvgaCallback, private val cacheKey: String?) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        SvgaCache.getInstance().put(cacheKey, videoItem)
        svgaCallback.consumer.activity.getCarSvgaView()!!.visibility = View.VISIBLE
        svgaCallback.consumer.activity.getCarSvgaView()!!.loops = 1
        val drawable = SVGADrawable(videoItem)
        svgaCallback.consumer.activity.getCarSvgaView()!!.setImageDrawable(drawable)
        svgaCallback.consumer.activity.getCarSvgaView()!!.startAnimation()
    }

    override fun onError() {
        svgaCallback.consumer.activity.getCarSvgaView()!!.visibility = View.GONE
    }
}
