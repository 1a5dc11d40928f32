package com.evdeza.papa.home.fragment;

import com.evdeza.views.svga.SvgaCache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 *  loading user's SVGA.
 */
class MineSvgaParseCompletion implements SVGAParser.ParseCompletion {
    /**
     * The fragment's svgaView is reached through the callback that started the parse.
     */
    final MineSvgaCallback parent;
    final String url;

    MineSvgaParseCompletion(MineSvgaCallback parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    // The callback method invoked by the SDK when the loading succeeds.
    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        // Store the parsed entity in the cache.
        SvgaCache.getInstance().put(url, svgaVideoEntity);
        // Get the 'SVGADrawable' from the entity. This is what we will display.
        SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
        // This path ends the same way as MineSvgaCallback.onLoaded: set the drawable, then call
        // b().
        this.parent.fragment.svgaView.setImageDrawable(svgaDrawable);
        // Play animation
        this.parent.fragment.svgaView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
