/*
 * A Glide target that puts a loaded image into a view's background rather than its content. The
 * request starts in the constructor, so creating the object is enough.
 */
package com.evdeza.papa.utils.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads url and sets it as view's background; starts on construction. */
class ViewBackgroundLoader extends CustomViewTarget<View, Drawable> {

    ViewBackgroundLoader(String url, View view) {
        super(view);
        // The request starts only after super(view) has set the view this target uses.
        Glide.with(view).load(url).into(this);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        view.setBackground(resource);
    }

    /**
     * A failed load leaves the current background as it is.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // When Glide clears the request, the placeholder replaces the background (null if no
        // placeholder was set). This stops the view from showing a drawable that has been
        // released.
        view.setBackground(placeholder);
    }
}
