/* Stand-in for Fresco (served, but it loads native libraries built for phones, which cannot run under
 * Robolectric): images are loaded with Glide instead. */
package com.facebook.imagepipeline.request;

public class ImageRequest {
    private final String sourceUri;

    private ImageRequest(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequest fromUri(String uri) {
        // Never null here; Fresco returns null for null or empty input.
        return new ImageRequest(uri);
    }

    public String getSourceUri() {
        return sourceUri;
    }
}
