/*
 * Plays a gift's SVGA effect over the room with an optional caption. show() makes the view
 * visible, sets the caption and loads the movie through SvgaCache into GiftEffectCallback. When
 * the single loop ends, onFinished hides the caption and the view, leaving them ready for the next
 * show().
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdeza.views.svga.SvgaCache;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * A gift's full-screen SVGA effect, played once, with a line saying who gave what fading in over
 * it (fadeInView); both go when the movie ends.
 */
public class GiftEffectView extends FrameLayout implements SVGACallback {
    final SVGAImageView svgaImageView;
    /**
     * Typed as View and package-visible; it starts GONE and onFinished hides it again, and nothing
     * in this class makes it visible.
     */
    final View fadeInView;

    public GiftEffectView(Context context) {
        super(context);
        svgaImageView = new SVGAImageView(context);
        // A single loop, so onFinished fires after one play.
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(this);
        addView(svgaImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setVisibility(GONE);
        fadeInView = text;
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** text: the line to fade in, none when null. */
    public void show(String svgaUrl, CharSequence text) {
        setVisibility(VISIBLE);
        ((TextView) fadeInView).setText(text);
        // The flag tells the callback there is no caption; GiftV2View always passes one.
        SvgaCache.getInstance().load(svgaUrl, new GiftEffectCallback(this, text == null));
    }

    @Override
    public void onFinished() {
        fadeInView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * The other SVGACallback methods need no action here.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
