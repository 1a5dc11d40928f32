/*
 * An ImageLoadTask that loads a thumbnail version of the url, decoded at a fixed size, with a
 * placeholder shown until it arrives.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/** Loads the server's width x height thumbnail of url at that size, with placeholder shown meanwhile. */
class ShowImageWithOptionsTask extends ImageLoadTask {
    private final int placeholder;
    private final int width;
    private final int height;

    ShowImageWithOptionsTask(ImageView view, int placeholder, int width, int height, String url) {
        // ThumbnailUrls rewrites the url before super stores it, so run loads the thumbnail
        // address and not the original one.
        super(view, ThumbnailUrls.getThumbnailUrl(url, width, height));
        this.placeholder = placeholder;
        this.width = width;
        this.height = height;
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        // override decodes at exactly width × height pixels, the same size that was asked for in
        // the thumbnail url.
        return request.placeholder(placeholder).override(width, height);
    }
}
