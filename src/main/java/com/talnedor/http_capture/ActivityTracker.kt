/*
 * Calls HttpCaptureHelper.attach each time a registered activity starts, so the capture overlay
 * follows the visible screen; every other lifecycle callback does nothing.
 */
package com.talnedor.http_capture

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker internal constructor() : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        // This also runs when a stopped activity starts again, so attach can receive the same
        // activity more than once.
        HttpCaptureHelper.attach(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }
}
