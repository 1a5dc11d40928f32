/*
 * Closes the owning photo-viewing activity whenever a photo is clicked.
 */
package com.evdeza.papa.ui.user;

//finish
class FinishPageClickListener implements PhotoAdapter.OnPhotoClickListener{

    final ShowPhotoActivity activity;

    FinishPageClickListener(ShowPhotoActivity activity){this.activity=activity;}

    @Override
    public void onClick() {
        activity.finish();
    }
}
