/*
 * An ImageLoadTask with Glide's default transition turned off, so the loaded drawable is set
 * directly in place of the old one.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/** No animation: the image replaces the old one at once (fit for circle-clipped views). */
class ShowImageTask extends ImageLoadTask {

    ShowImageTask(ImageView view, String url) {
        super(view, url);
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        return request.dontAnimate();
    }
}
