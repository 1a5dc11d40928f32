/* Stand-in for the SVGA player (not served here): the movie read from an .svga file - its view box, frame rate and frame count; the sprites are not kept; the first image of a 1.x movie stands for the whole movie. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {

    private final double videoWidth;
    private final double videoHeight;
    private final int fps;
    private final int frames;
    /** The first image of the movie, or null. */
    Bitmap image;

    SVGAVideoEntity(double videoWidth, double videoHeight, int fps, int frames) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps > 0 ? fps : 20;
        this.frames = Math.max(frames, 1);
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Length of one pass of the movie in milliseconds. */
    long getDurationMillis() {
        return frames * 1000L / fps;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity{" + videoWidth + "x" + videoHeight + ", fps=" + fps + ", frames=" + frames + '}';
    }
}
