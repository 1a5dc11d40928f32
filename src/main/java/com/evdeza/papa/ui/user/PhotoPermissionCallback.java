/*
 * Passes a granted permission result back to the photo-editing activity through
 * onPhotoPermissionGranted; it implements only the granted callback.
 */
package com.evdeza.papa.ui.user;

import com.evdeza.papa.common.permission.PermissionActivity;

class PhotoPermissionCallback implements PermissionActivity.PermissionCallback{

    final UserModifyPhotosActivity activity;

    PhotoPermissionCallback(UserModifyPhotosActivity activity){
        this.activity=activity;
    }

    @Override
    public void onGranted() {
        activity.onPhotoPermissionGranted();
    }
}
