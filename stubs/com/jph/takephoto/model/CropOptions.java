/* Stand-in for TakePhoto (not served here): how a taken picture is cropped; with no aspect given the whole picture is kept. */
package com.jph.takephoto.model;

public class CropOptions {

    private boolean withOwnCrop;

    private CropOptions() {
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    /**
     * This Builder sets only withOwnCrop; TakePhoto's Builder also sets the aspect and the output
     * size.
     */
    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
