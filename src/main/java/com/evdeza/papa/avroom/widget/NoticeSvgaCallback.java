/*
 * Sends SVGAParser's parse result to GlobalNoticeView's svgaView, so playback starts once the
 * parsed entity arrives.
 */
package com.evdeza.papa.avroom.widget;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * On a successful parse, wraps the video entity in an SVGADrawable and sets it on the notice's
 * svgaView. Parse errors are ignored and leave the view unchanged.
 */
class NoticeSvgaCallback implements SVGAParser.ParseCompletion {
    final GlobalNoticeView owner;

    NoticeSvgaCallback(GlobalNoticeView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);

        owner.svgaView.setImageDrawable(drawable);
        // Playback starts only here, after the new drawable is set, so it plays the entity that
        // was just parsed.
        owner.svgaView.startAnimation();

    }

    @Override
    public void onError() {

    }
}
