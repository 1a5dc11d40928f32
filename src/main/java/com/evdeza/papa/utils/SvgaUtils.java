/*
 * Parses an SVGA file from the app's assets, then sets the parsed movie on the given view and
 * starts it. A parse failure is only logged.
 */
package com.evdeza.papa.utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays an SVGA animation from the app's assets in a view.
 */
public final class SvgaUtils {

    private SvgaUtils() {
    }

    public static void playAsset(SVGAImageView view, String assetName) {
        // A null view or name returns at once, so nothing is parsed or logged.
        if (view == null || assetName == null) {
            return;
        }
        // A new parser is built for every call from the view's context. The callback keeps hold of
        // the view and uses it when parsing finishes.
        new SVGAParser(view.getContext()).parse(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
                LogUtils.e("svga asset not played: " + assetName);
            }
        });
    }
}
