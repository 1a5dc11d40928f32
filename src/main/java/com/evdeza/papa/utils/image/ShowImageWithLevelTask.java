/*
 * An ImageLoadTask that sets an image level on the view and then loads without animation.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/** The view keeps level and applies it to the loaded drawable (level-list images). */
class ShowImageWithLevelTask extends ImageLoadTask {
    private final int level;

    ShowImageWithLevelTask(ImageView view, String url, int level) {
        super(view, url);
        this.level = level;
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        // The level is set before the request starts, so it is already on the view when the
        // drawable arrives.
        view.setImageLevel(level);
        return request.dontAnimate();
    }
}
