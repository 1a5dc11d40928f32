package com.talnedor.http_capture

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.D
import com.blankj.utilcode.util.E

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
                if (event.x > logView.x && event.x < logView.x + E.a(50f) && event.y > logView.y && event.y < logView.y + E.a(50f)) {
                    lastClickTime = System.currentTimeMillis()
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                // Snaps to whichever edge the view's centre is nearer. With D.a() = 1080 and
                // E.a(50f) = 150, x = 500 has centre 575, so x becomes 930.
                if (D.a() / 2 <= HttpCaptureHelper.x + E.a(50f) / 2) {
                    HttpCaptureHelper.x = D.a().toFloat() - E.a(50f)
                }
                if (D.a() / 2 > HttpCaptureHelper.x + E.a(50f) / 2) {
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
                HttpCaptureHelper.x = event.x - E.a(50f) / 2
                HttpCaptureHelper.y = event.y - E.a(50f) / 2
                logView.y = HttpCaptureHelper.y
                logView.x = HttpCaptureHelper.x
                return true
            }
            else -> return false
        }
    }
}
