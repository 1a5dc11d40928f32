package com.evdeza.views.svga;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * What SvgaCache.load found: the cached movie (onLoaded), no url (onFailed), or a miss that the
 * callback itself parses and puts in the cache (onCacheMiss).
 */
public class SvgaLoadCallback {

    public void onLoaded(SVGAVideoEntity videoItem) {
    }

    public void onFailed() {
    }

    public void onCacheMiss(String url) {
    }
}
