/*
 * An ImageLoadTask that adds nothing to the request, so Glide's defaults apply to the url and the
 * view.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/** The plain request. */
class LoadImageTask extends ImageLoadTask {

    LoadImageTask(ImageView view, String url) {
        super(view, url);
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        return request;
    }
}
