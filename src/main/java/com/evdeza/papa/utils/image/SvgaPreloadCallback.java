/*
 * Completion used for SVGA preloads. A parsed movie is ignored, and a failed parse only writes an
 * error to the Logger.
 */
package com.evdeza.papa.utils.image;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.logger.Logger;

/** Preloading wants no result; a failure is only logged. */
class SvgaPreloadCallback implements SVGAParser.ParseCompletion {

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
    }

    @Override
    public void onError() {
        Logger.e("预加载svga失败");
    }
}
