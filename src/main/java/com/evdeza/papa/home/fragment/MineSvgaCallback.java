package com.evdeza.papa.home.fragment;

import com.evdeza.views.svga.SvgaCache;
import com.evdeza.views.svga.SvgaLoadCallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A cached entity arrives in onLoaded. On a miss the url is parsed, and MineSvgaParseCompletion
 * caches and shows the result on the same svgaView.
 */
class MineSvgaCallback extends SvgaLoadCallback {
    final MineFragment fragment;

    MineSvgaCallback(MineFragment parent) {
        this.fragment = parent;
    }

    // Shows the loaded animation.
    @Override
    public void onLoaded(SVGAVideoEntity svgaVideoEntity) {
        super.onLoaded(svgaVideoEntity);

        SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
        this.fragment.svgaView.setImageDrawable(svgaDrawable);
        this.fragment.svgaView.startAnimation();
    }

    // Not cached: parse the file from the url, then cache and show it.
    @Override
    public void onCacheMiss(String url) {
        super.onCacheMiss(url);

        try {
            // Fetch the file from the url.
            SvgaCache.getInstance().getParser().parse(new URL(url), new MineSvgaParseCompletion(this, url));
        } catch (MalformedURLException e) {
            // A malformed url only prints the stack trace. No parse starts and the view is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
