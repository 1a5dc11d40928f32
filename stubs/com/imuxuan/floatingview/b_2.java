/* Stand-in for FloatingView (not served here): its FloatingView manager under the shortened name the code uses. The app only ever detaches (in BaseActivity.onStop) and never adds a floating view, so there is nothing on screen to take off. */
package com.imuxuan.floatingview;

import android.app.Activity;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    /** get(). */
    public static b_2 a() {
        return INSTANCE;
    }

    /** detach(activity): no floating view is ever attached, so none is removed. */
    public b_2 a(Activity activity) {
        return this;
    }
}
