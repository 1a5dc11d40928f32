/* Stand-in for the SVGA player (not served here): listener of an SVGAImageView's playback. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
