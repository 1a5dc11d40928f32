/* Stand-in for Fresco (served, but it loads native libraries built for phones, which cannot run under
 * Robolectric): images are loaded with Glide instead. */
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImagePipeline {
    private final Context context;

    public ImagePipeline(Context context) {
        this.context = context;
    }

    /** Downloads the image into the disk cache ahead of its first display. */
    public void prefetchToDiskCache(ImageRequest imageRequest, Object callerContext) {
        // callerContext is ignored and nothing is returned, unlike Fresco's DataSource result.
        Glide.with(context).downloadOnly().load(imageRequest.getSourceUri()).submit();
    }
}
