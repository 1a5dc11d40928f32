/*
 * Plays a parsed SVGA animation on the room activity's SVGA view. Success wraps the entity in a
 * drawable, sets it on the view and starts it; a parse error leaves the view untouched.
 */
package com.evdeza.papa.avroom.activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class PapaRoomSvgaCallback implements SVGAParser.ParseCompletion {
    final PapaRoomActivity activity;

    PapaRoomSvgaCallback(PapaRoomActivity activity) {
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
