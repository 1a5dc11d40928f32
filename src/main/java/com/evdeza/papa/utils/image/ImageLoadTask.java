/*
 * Base for a single Glide load: run builds the request from the view and url, lets the subclass
 * add its options and loads the result into the same view.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/** One Glide request of url into view; subclasses add their options. ImageLoadScheduler runs it. */
abstract class ImageLoadTask implements Runnable {
    final ImageView view;
    final String url;

    ImageLoadTask(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    abstract RequestBuilder<Drawable> options(RequestBuilder<Drawable> request);

    @Override
    public void run() {
        // Glide.with(view) ties the request to the view's lifecycle. options runs on every run, so
        // a subclass can also change the view there, as ShowImageWithLevelTask does.
        options(Glide.with(view).load(url)).into(view);
    }
}
