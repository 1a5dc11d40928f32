/*
 * Reads screen metrics from the app context, or the system's when AppInitUtils has none, and sets
 * up edge-to-edge status bars. setStatusBar makes the window draw under the bar, then calls
 * addStatusBarPadding to push a title bar down by getStatusBarHeight.
 */
package com.evdeza.papa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Size and shape of the screen; content drawn under a transparent status bar, and title bars
 * moved down clear of it.
 */
public final class ScreenUtils {
    /** Tall screens (height at least twice the width). */
    public static final int SCREEN_TYPE_TALL = 1;
    /** 16:9 screens. */
    public static final int SCREEN_TYPE_NORMAL = 2;
    /** Wider screens. */
    public static final int SCREEN_TYPE_WIDE = 3;

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * SCREEN_TYPE_TALL, SCREEN_TYPE_NORMAL or SCREEN_TYPE_WIDE, by the ratio of the long side to
     * the short side.
     */
    public static int getScreenType() {
        DisplayMetrics dm = metrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        // A zero side would divide by zero, so such metrics count as NORMAL.
        if (shortSide <= 0) {
            return SCREEN_TYPE_NORMAL;
        }
        // The ratio is long side over short side, so orientation does not matter. 2340x1080 gives
        // 2.17, TALL; 2160x1080 gives exactly 2.0, TALL; 1920x1080 gives 1.78, NORMAL; 1280x800
        // gives 1.6, WIDE.
        float ratio = (float) longSide / shortSide;
        if (ratio >= 2.0f) {
            return SCREEN_TYPE_TALL;
        }
        // The 0.01 margin lowers the bound to about 1.768, so 1918x1080 (1.776) still counts as
        // NORMAL.
        if (ratio >= 16f / 9f - 0.01f) {
            return SCREEN_TYPE_NORMAL;
        }
        return SCREEN_TYPE_WIDE;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        // Without the platform dimension, 24 dp is used, which is 72 px at density 3.
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Makes the status bar transparent with the activity's content drawn under it; a given view
     * (a title bar) is then moved clear of it.
     */
    public static void setStatusBar(Activity activity, View titleBar) {
        Window window = activity.getWindow();
        // The status bar colour applies only when the translucent flag is off and the window draws
        // system bar backgrounds, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This sets the whole visibility value and replaces flags set on the decor view earlier;
        // LAYOUT_FULLSCREEN lays content under the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (titleBar != null) {
            addStatusBarPadding(activity, titleBar);
        }
    }

    /**
     * Adds the status bar's height to the view's top padding, and to its height when that is
     * fixed.
     */
    public static void addStatusBarPadding(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow, because wrap_content and match_parent are negative constants. A
        // 144 px bar under a 72 px status bar becomes 216 px with 72 px more top padding, so its
        // content keeps 144 px below the bar. Each call adds the height again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static DisplayMetrics metrics() {
        Context context = AppInitUtils.getAppContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
