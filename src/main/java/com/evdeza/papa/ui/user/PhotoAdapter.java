/*
 * Pager adapter that builds a fresh ImageView for each page, loads the photo's URL into it
 * fit-centred, and removes that view when the pager destroys the page. The view itself is the page
 * key, which is why isViewFromObject compares by identity.
 */
package com.evdeza.papa.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserPhoto;

import java.util.List;

/**
 * Full-screen pages of a user's photos; a tap on one goes to onPhotoClickListener.
 */
public class PhotoAdapter extends PagerAdapter {
    private final List<UserPhoto> photos;
    /**
     * Package-private and assigned directly by ShowPhotoActivity after construction; the
     * constructor does not take it.
     */
    OnPhotoClickListener onPhotoClickListener;

    public PhotoAdapter(List<UserPhoto> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a failure.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadUrl(photos.get(position).getPhotoUrl(), image);
        image.setOnClickListener(new PhotoAdapterClickListener(this));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    interface OnPhotoClickListener {
        void onClick();
    }
}
