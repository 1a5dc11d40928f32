/* Stand-in for the SVGA player (not served here): its parser under the shortened name that ImageLoader uses (see SVGAParser). */
package com.opensource.svgaplayer;

import android.content.Context;

public class k extends SVGAParser {
    public k(Context context) {
        super(context);
    }
}
