/*
 * An ImageLoadTask that uses one drawable resource as both the placeholder and the error image.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/** option: the drawable shown while loading and when the load fails or the url is empty. */
class LoadImageWithOptionTask extends ImageLoadTask {
    private final int option;

    LoadImageWithOptionTask(ImageView view, int option, String url) {
        super(view, url);
        this.option = option;
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        // Because of dontAnimate, the loaded image replaces the placeholder at once, with no
        // transition.
        return request.placeholder(option).error(option).dontAnimate();
    }
}
