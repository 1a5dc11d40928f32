/*
 * Stacks one full-size ImageView per non-empty URL inside a FrameLayout, each filled through
 * ImageLoader.load. Children are removed when the view is detached or hidden, and are not rebuilt
 * when it returns, so setImageUrls has to be called again.
 */
package com.evdeza.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdeza.papa.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HatImageView extends FrameLayout {

    private List<String> mImageUrls = new ArrayList<>();

    public HatImageView(@NonNull Context context) {
        this(context, null);
    }

    public HatImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HatImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HatImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }


    /**
     * Old views and URLs are cleared first, so a null or empty list leaves the frame empty. Empty
     * URLs are skipped, and later URLs are drawn above earlier ones.
     */
    public void setImageUrls(List<String> urls) {
        removeAllViews();
        mImageUrls.clear();
        if (urls == null || urls.size() <= 0) return;
        mImageUrls.addAll(urls);
        for (String url : mImageUrls) {
            if (TextUtils.isEmpty(url)) continue;
            ImageView imageView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(imageView, lp);
            ImageLoader.load(url, imageView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The URL list is kept, but becoming visible again does not recreate the images.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            removeAllViews();
        }
    }
}
