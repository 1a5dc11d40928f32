/* Stand-in for the SVGA player (not served here): the movie read from an .svga file - its view box, frame rate and frame count; the sprites are not kept (nothing renders them). */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final double videoWidth;
    private final double videoHeight;
    private final int fps;
    private final int frames;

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
