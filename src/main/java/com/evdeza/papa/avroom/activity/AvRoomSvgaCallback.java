/*
 * Receives the result of parsing an SVGA animation for the room screen. On success it wraps the
 * parsed entity in a drawable, sets it on the activity's SVGA view and starts it. A parse error
 * does nothing, so the view keeps whatever it showed before.
 */
package com.evdeza.papa.avroom.activity;

import android.graphics.Color;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class AvRoomSvgaCallback implements SVGAParser.ParseCompletion {

    final AVRoomActivity activity;

    AvRoomSvgaCallback(AVRoomActivity activity) {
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
        // The animation plays over the room's own background, as in the other rooms.
        activity.svgaImageView.setBackgroundColor(Color.TRANSPARENT);
    }
}
