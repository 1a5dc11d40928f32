/*
 * Gives the screen width in pixels as the context's resources report it.
 */
package com.evdeza.xchat_framework.util.util;

import android.content.Context;

/**
 * Size of the screen.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
