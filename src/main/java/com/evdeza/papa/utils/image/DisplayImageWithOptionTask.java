/*
 * An ImageLoadTask that crops the image to fill the view and then rounds its corners.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** option: corner radius in px; the image is cropped to the view first. */
class DisplayImageWithOptionTask extends ImageLoadTask {
    private final int option;

    DisplayImageWithOptionTask(ImageView view, int option, String url) {
        super(view, url);
        this.option = option;
    }

    @Override
    RequestBuilder<Drawable> options(RequestBuilder<Drawable> request) {
        // Radii below 1, such as 0 or -5, become 1, so RoundedCorners always gets a positive
        // value. Cropping comes first, so the corners are rounded on the cropped image.
        return request.transform(new CenterCrop(), new RoundedCorners(Math.max(option, 1)));
    }
}
