/*
 * Opens ShowPhotoActivity when an album photo is tapped. It passes the tapped position and the
 * private photo list of the UserInfo captured at construction.
 */
package com.evdeza.papa.home.fragment;

import android.content.Intent;

import com.evdeza.papa.ui.user.ShowPhotoActivity;
import com.evdeza.papa.ui.user.UserPhotoAdapter;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.user.bean.UserPhoto;

/**
 * 相册点击事件
 */
class MinePhotoClickListener implements UserPhotoAdapter.PhotoClickListener {
    final MineFragment fragment;
    final UserInfo userInfo;

    MinePhotoClickListener(MineFragment parent, UserInfo userInfo) {
        this.fragment = parent;
        this.userInfo = userInfo;
    }

    @Override
    public void onPhotoClick(int position, UserPhoto item, boolean changed) {
        // Only position is used; item and changed are ignored, and the list sent always comes from
        // the stored userInfo under the key "photoList".
        Intent intent = new Intent(this.fragment.getActivity(), ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", this.userInfo.getPrivatePhoto());
        fragment.startActivity(intent);
    }
}
