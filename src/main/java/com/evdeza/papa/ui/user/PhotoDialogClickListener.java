package com.evdeza.papa.ui.user;

import com.evdeza.papa.libcommon.widget.MenuItem2;

/**
 * Sends a menu item click to UserModifyPhotosActivity.onPhotoDialogItemClick, whichever item holds
 * this listener.
 */
class PhotoDialogClickListener implements MenuItem2.ActionItemClickListener{

    final UserModifyPhotosActivity activity;

    PhotoDialogClickListener(UserModifyPhotosActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick() {
        activity.onPhotoDialogItemClick();
    }
}
