/* Stand-in for rollviewpager (not served here): its Util; dip to pixels. */
package com.jude.rollviewpager;

import android.content.Context;

public class Util {
    /** dp to px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
