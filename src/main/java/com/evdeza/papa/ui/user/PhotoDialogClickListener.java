/*
 * Routes an action-sheet button tap to the photo-editing activity's onPhotoDialogItemClick, so the
 * activity decides what the item does.
 */
package com.evdeza.papa.ui.user;

import com.evdeza.papa.libcommon.widget.ButtonItem;

class PhotoDialogClickListener implements ButtonItem.ActionItemClickListener{

    final UserModifyPhotosActivity activity;

    PhotoDialogClickListener(UserModifyPhotosActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick() {
        activity.onPhotoDialogItemClick();
    }
}
