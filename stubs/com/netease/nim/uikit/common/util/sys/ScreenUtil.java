/* Stand-in for the NetEase NIM UI kit (not served here): screen helpers. */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * The whole display in pixels, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
