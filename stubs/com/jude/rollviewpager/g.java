/* Stand-in for rollviewpager (not served here): its Util under the shortened name the code uses; dip to pixels. */
package com.jude.rollviewpager;

import android.content.Context;

public class g {
    /** Util.dip2px: dp to px, rounded. */
    public static int a(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
