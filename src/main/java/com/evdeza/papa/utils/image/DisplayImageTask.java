/*
 * An ImageLoadTask that cross-fades the loaded drawable over what the view showed before, using
 * Glide's default fade.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/** Fades the image in. */
class DisplayImageTask extends ImageLoadTask {

    DisplayImageTask(ImageView view, String url) {
        super(view, url);
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        return request.transition(DrawableTransitionOptions.withCrossFade());
    }
}
