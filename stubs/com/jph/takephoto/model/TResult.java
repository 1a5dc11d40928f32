/* Stand-in for TakePhoto (not served here): the outcome of one take - its picture. */
package com.jph.takephoto.model;

public class TResult {

    /**
     * This holds only one picture; TakePhoto's TResult also keeps a list of them.
     */
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
