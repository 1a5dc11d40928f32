/*
 * Plays a parsed SVGA animation on the PK room activity's SVGA view. Success wraps the entity in a
 * drawable, sets it and starts it; a parse error leaves the view as it was.
 */
package com.evdeza.papa.avroom.activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class PkRoomSvgaCallback implements SVGAParser.ParseCompletion {
    final PKRoomActivity activity;

    PkRoomSvgaCallback(PKRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        activity.svgaImageView.setImageDrawable(drawable);
        activity.svgaImageView.startAnimation();
    }
}
