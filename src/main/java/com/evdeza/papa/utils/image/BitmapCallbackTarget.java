/*
 * Forwards a Glide bitmap load to ImageLoader.ImageCallback: a decoded Bitmap goes to onReady and
 * a failure goes to onFailed. The target is not bound to a view, so CustomTarget's default asks
 * Glide for the original size.
 */
package com.evdeza.papa.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Hands the loaded bitmap, or the failure, to an ImageLoader.ImageCallback. */
class BitmapCallbackTarget extends CustomTarget<Bitmap> {
    private final ImageLoader.ImageCallback callback;

    BitmapCallbackTarget(ImageLoader.ImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        callback.onReady(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        callback.onFailed();
    }

    /**
     * Clearing does nothing here, because the target keeps no reference to the bitmap it passed
     * on.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
