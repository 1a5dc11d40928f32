package com.talnedor.http_capture

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * Lets the floating log view be dragged around and snaps it to the nearest screen edge on release.
 * A quick tap on the view opens the request record screen.
 */
class DraggableLogTouchListener internal constructor(internal val logView: TextView, internal val activity: Activity) : View.OnTouchListener {

    private var lastClickTime: Long = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a DOWN inside this box is claimed; returning false otherwise means this
                // listener receives no MOVE or UP for that gesture.
                if (event.x > logView.x && event.x < logView.x + SizeUtils.dp2px(50f) && event.y > logView.y && event.y < logView.y + SizeUtils.dp2px(50f)) {
                    lastClickTime = System.currentTimeMillis()
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                // Snaps to whichever edge the view's centre is nearer. With ScreenUtils.getScreenWidth() = 1080 and
                // SizeUtils.dp2px(50f) = 150, x = 500 has centre 575, so x becomes 930.
                if (ScreenUtils.getScreenWidth() / 2 <= HttpCaptureHelper.x + SizeUtils.dp2px(50f) / 2) {
                    HttpCaptureHelper.x = ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(50f)
                }
                if (ScreenUtils.getScreenWidth() / 2 > HttpCaptureHelper.x + SizeUtils.dp2px(50f) / 2) {
                    HttpCaptureHelper.x = 0f
                }
                logView.x = HttpCaptureHelper.x
                // Counts as a tap if released within 250 ms of the DOWN, whether or not it moved.
                if (System.currentTimeMillis() - lastClickTime < 250) {
                    NetRequestRecordActivity.start(activity)
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                HttpCaptureHelper.x = event.x - SizeUtils.dp2px(50f) / 2
                HttpCaptureHelper.y = event.y - SizeUtils.dp2px(50f) / 2
                logView.y = HttpCaptureHelper.y
                logView.x = HttpCaptureHelper.x
                return true
            }
            else -> return false
        }
    }
}
