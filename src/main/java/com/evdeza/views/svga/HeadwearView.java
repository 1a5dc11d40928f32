/*
 * An SVGAImageView that gets a headwear movie through SvgaCache and plays it in an endless loop.
 */
package com.evdeza.views.svga;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * A user's headwear: its SVGA movie over the avatar, played without end.
 */
public class HeadwearView extends SVGAImageView {

    public HeadwearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHeadwear(String url) {
        SvgaCache.getInstance().load(url, (videoItem, dynamicEntity) -> {
            if (videoItem != null) {
                // 0 loops means the movie repeats without end. A null item after a failed load
                // leaves the view unchanged.
                setLoops(0);
                setVideoItem(videoItem);
                startAnimation();
            }
        });
    }
}
