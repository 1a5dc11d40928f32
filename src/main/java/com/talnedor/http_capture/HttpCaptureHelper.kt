/*
 * Adds and removes a draggable "HTTP" label on an activity's content view. The shared x and y are
 * applied to every new label, so a moved position carries over to the next screen. detach removes
 * both the label and the content's touch listener.
 */
package com.talnedor.http_capture

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * The floating log button of the HTTP capture: one per screen, at the position the user last
 * dragged it to; a tap opens the request records.
 */
object HttpCaptureHelper {
    /**
     * Pixel position given to each new label; it starts at 0 and 300.
     */
    var x = 0f
    var y = 300f
    private const val TAG = "http_capture_log_view"

    fun attach(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Found again by its tag, so repeated attach calls on one screen, from the tracker or from
        // showLogButton, never add a second label.
        if (content.findViewWithTag<TextView>(TAG) != null) {
            return
        }
        val size = SizeUtils.dp2px(50f)
        val logView = TextView(activity)
        logView.tag = TAG
        logView.text = "HTTP"
        logView.setTextColor(Color.WHITE)
        logView.setBackgroundColor(Color.parseColor("#CC333333"))
        logView.gravity = android.view.Gravity.CENTER
        logView.x = x
        logView.y = y
        content.addView(logView, FrameLayout.LayoutParams(size, size))
        // The listener goes on the content view, not on the label, and replaces any listener the
        // content had.
        content.setOnTouchListener(DraggableLogTouchListener(logView, activity))
    }

    fun detach(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val logView = content.findViewWithTag<TextView>(TAG) ?: return
        content.removeView(logView)
        content.setOnTouchListener(null)
    }
}
