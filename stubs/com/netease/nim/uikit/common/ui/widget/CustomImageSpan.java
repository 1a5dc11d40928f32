/* Stand-in for the NetEase NIM UI kit (not served here): an image inside text, width x height, showing the placeholder until the
   picture at url has loaded (Glide), then redrawing its TextView. */
package com.netease.nim.uikit.common.ui.widget;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CustomImageSpan extends DynamicDrawableSpan {
    private final TextView target;
    private final int width;
    private final int height;
    private Drawable drawable;

    public CustomImageSpan(Drawable placeholder, TextView target, String url, int width, int height) {
        this(placeholder, target, url, width, height, null);
    }

    /**
     * style: the server's layout hints for the picture; the picture is drawn at width x height
     * whatever they say.
     */
    public CustomImageSpan(Drawable placeholder, TextView target, String url, int width, int height, Object style) {
        super(ALIGN_BOTTOM);
        this.target = target;
        this.width = width;
        this.height = height;
        this.drawable = placeholder;
        placeholder.setBounds(0, 0, width, height);
        Glide.with(target.getContext().getApplicationContext()).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, CustomImageSpan.this.width, CustomImageSpan.this.height);
                drawable = resource;
                CustomImageSpan.this.target.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
