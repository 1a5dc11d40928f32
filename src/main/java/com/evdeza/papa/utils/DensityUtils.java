/*
 * Converts dp to whole pixels; the overloads differ only in where the density comes from, the
 * system's Resources or the given context's.
 */
package com.evdeza.papa.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, with the screen's density (the calls without a context) or a context's.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dp2px(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dpToPx(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dip2px(Context context, double dp) {
        return toPx(context.getResources(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    private static int toPx(Resources resources, double dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28. Negative values round toward zero instead.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5);
    }
}
