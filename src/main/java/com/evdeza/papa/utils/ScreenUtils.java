package com.evdeza.papa.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size and shape of the screen.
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
        if (shortSide <= 0) {
            return SCREEN_TYPE_NORMAL;
        }
        float ratio = (float) longSide / shortSide;
        if (ratio >= 2.0f) {
            return SCREEN_TYPE_TALL;
        }
        if (ratio >= 16f / 9f - 0.01f) {
            return SCREEN_TYPE_NORMAL;
        }
        return SCREEN_TYPE_WIDE;
    }

    private static DisplayMetrics metrics() {
        Context context = AppInitUtils.getAppContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
