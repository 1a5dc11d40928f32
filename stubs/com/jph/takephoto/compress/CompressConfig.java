/* Stand-in for TakePhoto (not served here): how a taken picture is compressed - longest side at most maxPixel, file at most maxSize bytes. */
package com.jph.takephoto.compress;

public class CompressConfig {

    /**
     * Both limits are fixed here, and this Builder cannot change them; TakePhoto's Builder can set
     * both.
     */
    private final int maxSize = 100 * 1024;
    private final int maxPixel = 1200;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
