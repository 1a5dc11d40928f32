/* Stand-in for FloatingView (not served here): its FloatingView manager. The app only ever detaches (in BaseActivity.onStop) and never adds a floating view, so there is nothing on screen to take off. */
package com.imuxuan.floatingview;

import android.app.Activity;

public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    public static FloatingView get() {
        return INSTANCE;
    }

    /** No floating view is ever attached, so none is removed. */
    public FloatingView detach(Activity activity) {
        return this;
    }
}
