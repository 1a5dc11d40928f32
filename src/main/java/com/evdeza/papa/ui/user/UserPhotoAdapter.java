/*
 * Shows a list of user photos in a RecyclerView, optionally preceded by an add cell. The add cell
 * appears only when photoType is 0, the viewer is the logged-in owner and readOnly is false; in
 * that case position 0 is the add cell and photo i sits at position i+1. Clicks on any cell go to
 * the PhotoClickListener with the position, the photo (null for the add cell) and the owner flag.
 */
package com.evdeza.papa.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.common.widget.RectRoundImageView;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.bean.UserPhoto;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * 用户相册Adapter
 * isOwner 是否是主人
 * photoType 照片类型
 */
public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder> {

    private List<UserPhoto> photos;
    /**
     * 照片类型
     */
    private int photoType;
    private boolean isOwner;
    private boolean readOnly=false;

    private PhotoClickListener listener;

    public UserPhotoAdapter(List<UserPhoto> photos, int photoType, long uid,boolean readOnly) {
        this.photos = photos;
        this.photoType = photoType;
        // A uid of zero never counts as the owner, even when it matches the current uid.
        isOwner = uid == CoreManager.getCore(IAuthCore.class).getCurrentUid() && uid != 0;
        this.readOnly=readOnly;
    }

    /**
     * 可以添加照片
     */
    private boolean canAddPhotos() {
        return photoType == 0 && isOwner;
    }


    public void setOnPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, with no add cell either; three photos plus the add cell
        // give four items.
        return photos == null ? 0 : photos.size() + ((canAddPhotos() && !readOnly) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // 100 marks the add cell and 101 marks a photo cell; onCreateViewHolder inflates the edit
        // layout for 100.
        return (canAddPhotos() && !readOnly&& position == 0) ? 100 : 101;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        UserPhoto item = null;
        // With the add cell present, position 0 loads no image and item stays null, while position
        // 3 shows photos.get(2).
        if (canAddPhotos() && !readOnly) {
            if (position > 0) {
                item = photos.get(position - 1);
                ImageLoader.loadUrl(item.getPhotoUrl(), holder.photoImage);
            }
        } else {
            item = photos.get(position);
            ImageLoader.loadUrl(item.getPhotoUrl(), holder.photoImage);
        }
        // A copy that never changes is needed for the lambda because item is reassigned above; the
        // listener field is read at click time, so a listener set later still applies.
        UserPhoto clickedItem = item;
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(position, clickedItem, isOwner);
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder holder;
        LayoutInflater inflater;
        // Without the add cell, every holder uses the plain photo layout whatever the viewType.
        if (canAddPhotos() && !readOnly) {
            if (viewType == 101) {
                inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.list_item_user_photo, parent, false);
                holder = new PhotoViewHolder(view);
            } else {
                inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.list_item_user_photo_edit, parent, false);
                holder = new PhotoViewHolder(view);
            }
        } else {
            inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_item_user_photo, parent, false);
            holder = new PhotoViewHolder(view);
        }
        return holder;
    }


    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RectRoundImageView photoImage;

        PhotoViewHolder(View itemView) {
            super(itemView);
            // Looked up in whichever layout was inflated; for the add cell, onBindViewHolder never
            // loads an image into it.
            photoImage = itemView.findViewById(R.id.iv_user_photo);
        }
    }

    public interface PhotoClickListener {
        void onPhotoClick(int position, UserPhoto item, boolean isOwner);
    }
}
