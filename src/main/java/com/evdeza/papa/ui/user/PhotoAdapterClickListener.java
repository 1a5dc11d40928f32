/*
 * Forwards a click on any view it is attached to the adapter's photo click listener, passing no
 * view details.
 */
package com.evdeza.papa.ui.user;

import android.view.View;

class PhotoAdapterClickListener implements View.OnClickListener{

    final PhotoAdapter adapter;

    PhotoAdapterClickListener(PhotoAdapter adapter){this.adapter=adapter;}

    @Override
    public void onClick(View v) {
        adapter.onPhotoClickListener.onClick();
    }
}
